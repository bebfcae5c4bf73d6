/*
 * Void img element; setSrc stores src, escaped when printed.
 */
package agro.htmltags;

/** Elemento &lt;img&gt; */
public class Img extends Etiqueta {

	public Img() {
		super("img", true);
	}

	public void setSrc(String src) {
		setAtributo("src", src);
	}
}
