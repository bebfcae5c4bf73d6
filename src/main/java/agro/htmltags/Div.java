/*
 * Div element whose HTML always includes a closing tag.
 */
package agro.htmltags;

/** Elemento &lt;div&gt; */
public class Div extends Etiqueta {

	public Div() {
		super("div", false);
	}
}
