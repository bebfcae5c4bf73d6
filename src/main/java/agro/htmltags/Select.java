package agro.htmltags;

/** Lista &lt;select&gt;; su contenido son elementos Option */
public class Select extends Etiqueta {

	public Select(String nombre) {
		super("select", false);
		setAtributo("id", nombre);
		setAtributo("name", nombre);
	}
}
