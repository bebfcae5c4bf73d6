/*
 * Single-line text input; id and name both take the given name, and value starts set.
 */
package agro.htmltags;

/** Campo &lt;input type="text"&gt; */
public class Text extends Etiqueta {

	public Text(String nombre, String valor) {
		super("input", true);
		setAtributo("type", "text");
		setAtributo("id", nombre);
		setAtributo("name", nombre);
		setAtributo("value", valor);
	}

	public void setReadOnly(boolean soloLectura) {
		// True sets readonly with a null value, so it prints bare; false removes the attribute.
		if (soloLectura)
			setAtributo("readonly", null);
		else
			quitarAtributo("readonly");
	}

	public void setSize(int tamaño) {
		setAtributo("size", String.valueOf(tamaño));
	}

	public void setMaxlength(int longitud) {
		setAtributo("maxlength", String.valueOf(longitud));
	}
}
