package agro.capadatos;

import agro.depuracion.Depuracion;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Metadatos de una tabla de la AS400, leidos con JDBC y del catalogo de DB2 para i (QSYS2).
 * Cada fila devuelta es un ArrayList. Los errores se informan a Depuracion y dan listas vacias.
 */
public class AgroDBMetaData {

	private String catalogo;
	private String esquema;
	private String tabla;
	private AgroSql agroSql;

	public AgroDBMetaData(String catalogo, String esquema, String tabla) {
		this.catalogo = catalogo;
		this.esquema = esquema;
		this.tabla = tabla;
		agroSql = new AgroSql(catalogo == null ? "" : catalogo, "", "", esquema, "");
	}

	private Connection getCn() {
		return agroSql.getCn();
	}

	private PreparedStatement preparar(String sql, String[] valores) throws SQLException {
		PreparedStatement ps = getCn().prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			ps.setString(i + 1, valores[i]);
		return ps;
	}

	private static String recortar(String valor) {
		return valor == null ? null : valor.trim();
	}

	/**
	 * Columnas de la clave primaria, en el orden de la clave
	 */
	private ArrayList<String> getColumnasClave() throws SQLException {
		ArrayList<String> claves = new ArrayList<String>();
		ArrayList<Integer> orden = new ArrayList<Integer>();
		ResultSet rs = getCn().getMetaData().getPrimaryKeys(null, esquema, tabla);
		while (rs.next()) {
			int posicion = 0;
			while (posicion < orden.size() && orden.get(posicion) < rs.getInt("KEY_SEQ"))
				posicion++;
			orden.add(posicion, rs.getInt("KEY_SEQ"));
			claves.add(posicion, rs.getString("COLUMN_NAME").trim());
		}
		rs.close();
		return claves;
	}

	/**
	 * Una fila por columna, primero las de la clave primaria en el orden de la clave:
	 * 2 nombre, 3 tipo, 4 tipo definido por el usuario, 5 longitud, 6 admite nulos (Y/N),
	 * 7 etiqueta, 8 clave primaria (Y/N), 9 comentario largo (si conDescripcion)
	 */
	public ArrayList getColumns(boolean conDescripcion) {
		ArrayList filas = new ArrayList();
		try {
			ArrayList<String> claves = getColumnasClave();
			ArrayList[] filasClave = new ArrayList[claves.size()];
			ArrayList otras = new ArrayList();
			PreparedStatement ps = preparar("SELECT COLUMN_NAME, DATA_TYPE, USER_DEFINED_TYPE_NAME, LENGTH, IS_NULLABLE,"
					+ " COLUMN_TEXT, LONG_COMMENT FROM QSYS2.SYSCOLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?"
					+ " ORDER BY ORDINAL_POSITION", new String[] {esquema, tabla});
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String nombre = rs.getString("COLUMN_NAME").trim();
				String tipo = rs.getString("DATA_TYPE").trim();
				ArrayList fila = new ArrayList();
				fila.add(catalogo);
				fila.add(esquema);
				fila.add(nombre);
				fila.add(tipo.equals("TIMESTMP") ? "TIMESTAMP" : tipo);
				fila.add(recortar(rs.getString("USER_DEFINED_TYPE_NAME")));
				fila.add(String.valueOf(rs.getInt("LENGTH")));
				fila.add(rs.getString("IS_NULLABLE").trim());
				fila.add(recortar(rs.getString("COLUMN_TEXT")));
				fila.add(claves.contains(nombre) ? "Y" : "N");
				fila.add(conDescripcion ? recortar(rs.getString("LONG_COMMENT")) : null);
				if (claves.contains(nombre))
					filasClave[claves.indexOf(nombre)] = fila;
				else
					otras.add(fila);
			}
			rs.close();
			ps.close();
			for (int i = 0; i < filasClave.length; i++)
				filas.add(filasClave[i]);
			filas.addAll(otras);
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.getColumns()");
		}
		return filas;
	}

	/**
	 * Una fila por columna con clave ajena: 0 biblioteca referenciada, 1 tabla referenciada,
	 * 2 columna referenciada, 3 columna de esta tabla, 4 biblioteca de esta tabla
	 */
	public ArrayList getImportedKeys() {
		ArrayList filas = new ArrayList();
		try {
			ResultSet rs = getCn().getMetaData().getImportedKeys(null, esquema, tabla);
			while (rs.next()) {
				ArrayList fila = new ArrayList();
				fila.add(rs.getString("PKTABLE_SCHEM").trim());
				fila.add(rs.getString("PKTABLE_NAME").trim());
				fila.add(rs.getString("PKCOLUMN_NAME").trim());
				fila.add(rs.getString("FKCOLUMN_NAME").trim());
				fila.add(rs.getString("FKTABLE_SCHEM").trim());
				filas.add(fila);
			}
			rs.close();
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.getImportedKeys()");
		}
		return filas;
	}

	/**
	 * Columnas que forman parte de algun indice: 2 nombre, 3 tipo, 5 longitud, 6 etiqueta
	 */
	public ArrayList getIndexInfo() {
		ArrayList filas = new ArrayList();
		ArrayList<String> nombres = new ArrayList<String>();
		try {
			ArrayList columnas = getColumns(false);
			ResultSet rs = getCn().getMetaData().getIndexInfo(null, esquema, tabla, false, false);
			while (rs.next()) {
				String nombre = rs.getString("COLUMN_NAME");
				if (nombre == null || nombres.contains(nombre.trim()))
					continue;
				nombres.add(nombre.trim());
				for (int i = 0; i < columnas.size(); i++) {
					ArrayList columna = (ArrayList) columnas.get(i);
					if (columna.get(2).equals(nombre.trim())) {
						ArrayList fila = new ArrayList();
						fila.add(catalogo);
						fila.add(esquema);
						fila.add(columna.get(2));
						fila.add(columna.get(3));
						fila.add(columna.get(4));
						fila.add(columna.get(5));
						fila.add(columna.get(7));
						filas.add(fila);
					}
				}
			}
			rs.close();
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.getIndexInfo()");
		}
		return filas;
	}

	/**
	 * Restricciones de la tabla del tipo indicado ("" todas): 2 columna, 3 tipo
	 * (PRIMARY KEY, UNIQUE, FOREIGN KEY, CHECK), 4 nombre de la restriccion
	 */
	public ArrayList getConstraints(String tipo) {
		ArrayList filas = new ArrayList();
		try {
			String sql = "SELECT C.CONSTRAINT_SCHEMA, C.TABLE_NAME, K.COLUMN_NAME, C.CONSTRAINT_TYPE, C.CONSTRAINT_NAME"
					+ " FROM QSYS2.SYSCST C JOIN QSYS2.SYSCSTCOL K ON K.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA"
					+ " AND K.CONSTRAINT_NAME = C.CONSTRAINT_NAME WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ?";
			PreparedStatement ps = tipo == null || tipo.equals("")
					? preparar(sql, new String[] {esquema, tabla})
					: preparar(sql + " AND C.CONSTRAINT_TYPE = ?", new String[] {esquema, tabla, tipo});
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ArrayList fila = new ArrayList();
				for (int i = 1; i <= 5; i++)
					fila.add(rs.getString(i).trim());
				filas.add(fila);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.getConstraints()");
		}
		return filas;
	}

	/**
	 * Valores admitidos por una restriccion CHECK (COLUMNA IN ('A','B')) o (COLUMNA IN (1, 2)) de la columna,
	 * o null si no la tiene
	 */
	public String[] getCheckValues(String columna) {
		try {
			PreparedStatement ps = preparar("SELECT H.CHECK_CLAUSE FROM QSYS2.SYSCHKCST H JOIN QSYS2.SYSCSTCOL K"
					+ " ON K.CONSTRAINT_SCHEMA = H.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = H.CONSTRAINT_NAME"
					+ " WHERE K.TABLE_SCHEMA = ? AND K.TABLE_NAME = ? AND K.COLUMN_NAME = ?",
					new String[] {esquema, tabla, columna});
			ResultSet rs = ps.executeQuery();
			Pattern enLista = Pattern.compile("^\\W*" + Pattern.quote(columna) + "\\W*\\s+IN\\s*\\((.*)\\)\\W*$",
					Pattern.CASE_INSENSITIVE);
			String[] valores = null;
			while (valores == null && rs.next()) {
				Matcher m = enLista.matcher(rs.getString(1).trim());
				if (m.matches()) {
					ArrayList<String> lista = new ArrayList<String>();
					Matcher literal = Pattern.compile("'((?:[^']|'')*)'|([-+]?[\\d.]+)").matcher(m.group(1));
					while (literal.find())
						lista.add(literal.group(1) != null ? literal.group(1).replace("''", "'") : literal.group(2));
					valores = lista.toArray(new String[lista.size()]);
				}
			}
			rs.close();
			ps.close();
			return valores;
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.getCheckValues()");
			return null;
		}
	}

	private String getTextoTabla(String columna) {
		String texto = null;
		try {
			PreparedStatement ps = preparar("SELECT " + columna + " FROM QSYS2.SYSTABLES WHERE TABLE_SCHEMA = ?"
					+ " AND TABLE_NAME = ?", new String[] {esquema, tabla});
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				texto = recortar(rs.getString(1));
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.getTextoTabla()");
		}
		return texto;
	}

	/** Etiqueta de la tabla */
	public String getComentarioCortoTabla() {
		return getTextoTabla("TABLE_TEXT");
	}

	/** Comentario largo de la tabla */
	public String getComentarioLargoTabla() {
		return getTextoTabla("LONG_COMMENT");
	}

	/**
	 * Indica si la tabla es hija de otra: alguna columna de su clave primaria es tambien clave ajena
	 */
	public boolean isJerarquica() {
		try {
			ArrayList<String> claves = getColumnasClave();
			ArrayList ajenas = getImportedKeys();
			for (int i = 0; i < ajenas.size(); i++)
				if (claves.contains(((ArrayList) ajenas.get(i)).get(3)))
					return true;
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroDBMetaData.isJerarquica()");
		}
		return false;
	}

	public void cerrarConexion() {
		agroSql.desconecta();
	}
}
