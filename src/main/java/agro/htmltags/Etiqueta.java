package agro.htmltags;

import agro.util.Cadenas;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Elemento HTML con atributos y contenido. toString() devuelve su HTML
 */
public abstract class Etiqueta {

	private String nombre;
	private boolean vacia;
	private LinkedHashMap<String, String> atributos = new LinkedHashMap<String, String>();
	private ArrayList<Object> contenido = new ArrayList<Object>();

	/**
	 * @param nombre Nombre del elemento (div, td...)
	 * @param vacia Si el elemento no lleva contenido ni etiqueta de cierre (img, input)
	 */
	protected Etiqueta(String nombre, boolean vacia) {
		this.nombre = nombre;
		this.vacia = vacia;
	}

	protected void setAtributo(String atributo, String valor) {
		atributos.put(atributo, valor);
	}

	protected void quitarAtributo(String atributo) {
		atributos.remove(atributo);
	}

	/** Añade texto HTML o un elemento al contenido */
	public void addContenido(Object elemento) {
		contenido.add(elemento);
	}

	public void setEstiloCSS(String estilo) {
		setAtributo("style", estilo);
	}

	public void setClaseCSS(String clase) {
		setAtributo("class", clase);
	}

	public void setId(String id) {
		setAtributo("id", id);
	}

	public void setOnClick(String script) {
		setAtributo("onclick", script);
	}

	public String toString() {
		StringBuffer html = new StringBuffer("<" + nombre);
		for (Map.Entry<String, String> atributo : atributos.entrySet()) {
			html.append(" " + atributo.getKey());
			if (atributo.getValue() != null)
				html.append("=\"" + Cadenas.stringToHtml(atributo.getValue()) + "\"");
		}
		html.append(">");
		if (!vacia) {
			for (Object elemento : contenido)
				html.append(elemento);
			html.append("</" + nombre + ">");
		}
		return html.toString();
	}
}
