/*
 * Table row element; content and closing tag are always printed.
 */
package agro.htmltags;

/** Elemento &lt;tr&gt; */
public class TR extends Etiqueta {

	public TR() {
		super("tr", false);
	}
}
