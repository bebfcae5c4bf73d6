/*
 * Void input, so no closing tag; id and name both take the given name.
 */
package agro.htmltags;

/** Campo &lt;input type="hidden"&gt; */
public class Hidden extends Etiqueta {

	public Hidden(String nombre, String valor) {
		super("input", true);
		setAtributo("type", "hidden");
		setAtributo("id", nombre);
		setAtributo("name", nombre);
		setAtributo("value", valor);
	}
}
