/*
 * Table cell element; content and closing tag are always printed.
 */
package agro.htmltags;

/** Elemento &lt;td&gt; */
public class TD extends Etiqueta {

	public TD() {
		super("td", false);
	}
}
