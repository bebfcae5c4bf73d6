/*
 * Span element whose HTML always includes a closing tag.
 */
package agro.htmltags;

/** Elemento &lt;span&gt; */
public class Span extends Etiqueta {

	public Span() {
		super("span", false);
	}
}
