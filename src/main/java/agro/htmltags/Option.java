/*
 * Option element whose text is its content; selected is a valueless attribute.
 */
package agro.htmltags;

/** Elemento &lt;option&gt; de un Select */
public class Option extends Etiqueta {

	public Option(String valor, String texto, boolean seleccionada) {
		super("option", false);
		setAtributo("value", valor);
		if (seleccionada)
			setAtributo("selected", null);
		addContenido(texto);
	}
}
