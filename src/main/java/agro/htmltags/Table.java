/*
 * Table element; rows added as content print before the closing tag.
 */
package agro.htmltags;

/** Elemento &lt;table&gt; */
public class Table extends Etiqueta {

	public Table() {
		super("table", false);
	}
}
