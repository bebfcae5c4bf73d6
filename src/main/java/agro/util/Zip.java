/*
 * Packs files into a zip archive and extracts them from it, with one archive file fixed at
 * construction. comprimir opens a single ZipOutputStream on the archive the first time it runs and
 * keeps it in a field. Later calls add more entries to that same stream, and cerrar closes it to
 * finish the archive. Each extraction method opens the archive again with ZipFile. descomprimir
 * keeps the entry's folder path under the target and skips entries that would land outside it,
 * while descomprimirSoloArchivo and descomprimirSoloArchivos drop folders and write every file
 * straight into the target. Most errors are passed to Depuracion.informarExcepcion and come back
 * as false or null rather than being thrown.
 */
package agro.util;

import agro.depuracion.Depuracion;

import java.util.Vector;

/**
 * @brief Clase independiente para tratamiento de archivos zip.
 * Métodos encargados de:
 *  Comprimir
 *  Descomprimir -> opcional de indicar para descomprimir 
 *  list ficheros : ZipEntry 
 */

public class Zip {

	/**
	 * The archive used by every method; it is both the write target of comprimir and the source
	 * that each extraction method reopens.
	 */
	private java.io.File ficheroZip; 
  /**
   * Stays null until the first comprimir call and is shared by every later comprimir call and by
   * cerrar.
   */
  private java.util.zip.ZipOutputStream zipOutputStream;  
  private String clientPathSeparator = "";
  
	/**
	 * Only stores the file; nothing is opened or created until comprimir or an extraction method
	 * runs.
	 */
	public Zip(java.io.File fileZip) {
		ficheroZip = fileZip;
	}
	
	/**
	 * Closing the stream writes the end of the archive, so the zip is incomplete until this runs
	 * after the last comprimir call; close failures are reported here, not thrown.
	 */
	public void cerrar() throws java.io.FileNotFoundException, java.io.IOException {
		try {
  		zipOutputStream.close();		
  	}
  	catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al crear el archivo de extension zip en agro.util.Zip.cerrar(). Exception: " + ze.toString());
    }   
    catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al crear el archivo de extension zip en agro.util.Zip.cerrar(). Exception: " + ioe3.toString());
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.cerrar(). Exception: "+e.toString());      
    }   		
	}
	
	/**
	 * Returns true once every non-null file has been copied in as an entry, and false on the first
	 * failure, which leaves any entries already written in the stream.
	 */
	public boolean comprimir(java.io.File[] archivos) throws java.io.FileNotFoundException, java.io.IOException {		
  	java.io.DataInputStream datosLectura = null;
    java.util.zip.ZipEntry zipEntry = null;    
  	try {
  		// The stream is created only once, so a second call adds its files to the same archive
  		// instead of starting a new file.
  		if (zipOutputStream == null) {
        java.io.OutputStream archivoZip = null;        
        // An IFSJavaFile archive needs the IFS output stream of com.ibm.as400.access; any other
        // File is written with a plain FileOutputStream.
        if (com.ibm.as400.access.IFSJavaFile.class.isInstance(ficheroZip)) { 
  				archivoZip = new com.ibm.as400.access.IFSFileOutputStream((com.ibm.as400.access.IFSJavaFile) ficheroZip);
        } else {
        	archivoZip = new java.io.FileOutputStream(ficheroZip);
        }
  			zipOutputStream = new java.util.zip.ZipOutputStream(archivoZip);  			
      }
  		for (int i = 0; i < archivos.length; i++) {
    		// Null slots in the array are skipped without adding an entry.
    		if (archivos[i] != null) {
    			// The entry name is only the file's own name with no folder, so two files with the
    			// same name from different folders make a duplicate entry, and ZipOutputStream
    			// rejects that with a ZipException, giving false.
    			zipEntry = new java.util.zip.ZipEntry(archivos[i].getName());
    			// Fichero.isIFSJava decides the input type, and its files are cast to IFSJavaFile
    			// and read through IFSFileInputStream.
    			if (Fichero.isIFSJava(archivos[i])) {
	  				com.ibm.as400.access.IFSFileInputStream lectura = new com.ibm.as400.access.IFSFileInputStream((com.ibm.as400.access.IFSJavaFile) archivos[i]);
		        datosLectura = new java.io.DataInputStream(lectura);  				
    			} else {
      			java.io.FileInputStream lectura = new java.io.FileInputStream(archivos[i]);
      			datosLectura = new java.io.DataInputStream(lectura);
    			}
    			// putNextEntry also closes the entry before it, so a single closeEntry after the
    			// loop is enough to close the last one.
    			zipOutputStream.putNextEntry(zipEntry);       
    			// leer fichero y guardar resto en zip
    			byte[] buffer = new byte[65536];
		      // Rellenamos el buffer con datos
		      int bytesRead = datosLectura.read(buffer);
		      // Mientras haya datos nuevos...
		      while( bytesRead > 0 ){
		        // ...los leemos y escribimos en el fichero de destino
		      	zipOutputStream.write(buffer, 0, bytesRead);
		        bytesRead = datosLectura.read(buffer);
		      }
		      datosLectura.close();
    		}
    	}
	  	// The stream itself stays open here so that more calls can add entries; only cerrar closes
	  	// it.
	  	zipOutputStream.closeEntry()	;
  		return true;
	  }
  	catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al crear el archivo de extension zip en agro.util.Zip.comprimir(). Exception: " + ze.toString());
    	return false;
    }
    catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al crear el archivo de extension zip en agro.util.Zip.comprimir(). Exception: " + ioe3.toString());
    	return false;
    }
    catch (com.ibm.as400.access.AS400SecurityException aoe) {
      Depuracion.informarExcepcion(aoe,
      							"Error al crear el archivo de extension zip en agro.util.Zip.comprimir(). Exception: " + aoe.toString());
    	return false;
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.comprimir(). Exception: "+e.toString());      
    	return false;
    }
    finally {
      // After a failure in the middle of a copy, this closes the input that was left open; on
      // success it closes the last input a second time.
      if (datosLectura != null) {
      	datosLectura.close();
      }
    }
    
	}
	
	/**
	 * Extracts every entry, the same as passing no list of names.
	 */
	public java.io.File[] descomprimir(java.io.File carpeta) throws java.io.FileNotFoundException, java.io.IOException {
	  return descomprimir(carpeta, (String[]) null);
	}
	
	/**
	 * Returns null if the archive cannot be opened or read; each entry is extracted by the
	 * single-entry overload, which opens the archive again for that entry.
	 */
	public java.io.File[] descomprimir(java.io.File carpeta, String[] nameDescomprimir) throws java.io.FileNotFoundException, java.io.IOException {
	  java.io.File[] archivos = null;
	  java.util.zip.ZipFile filezip = null;
    try {
    	filezip = new java.util.zip.ZipFile(ficheroZip);
    	// The array has one slot per entry in the archive, or per name when names are given.
    	// Directories and skipped entries leave null slots: at the end when extracting everything,
    	// or at that name's index when names are given.
    	archivos = new java.io.File[nameDescomprimir == null ? filezip.size() : nameDescomprimir.length];
    	// For example, an archive with entries "a.txt", "d/" and "d/b.txt" gives [a.txt, d/b.txt,
    	// null].
    	if (nameDescomprimir == null) {
      	int i = 0;
    		java.util.Enumeration enuArchivos = filezip.entries();
  	    while (enuArchivos.hasMoreElements()) {
  	    	java.util.zip.ZipEntry zipEntry = (java.util.zip.ZipEntry) enuArchivos.nextElement();
          java.io.File archivo = descomprimir(carpeta, zipEntry);
          if (archivo != null) {
          	archivos[i] = archivo;
          	i++;
          }
  	    }
    	} else {
        for (int i = 0; i < nameDescomprimir.length; i++) {
        	// getEntry returns null for a name that is not in the archive, and the overload then
        	// returns null, so that slot stays null.
        	java.util.zip.ZipEntry zipEntry = filezip.getEntry(nameDescomprimir[i]);
        	java.io.File archivo = descomprimir(carpeta, zipEntry);
          if (archivo != null) {
          	archivos[i] = archivo;
          }
        }        		
    	}
    	return archivos;
    }
    catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ze.toString());
    } 
    catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ioe3.toString());
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.descomprimir(). Exception: "+e.toString());      
    }
    finally {
    	if (filezip != null) { 
        filezip.close();
    	}
    }
	  return null;
	}
	
	/**
	 * Returns the written file, or null for a null entry, a directory entry, an entry whose path
	 * leaves carpeta, or any failure.
	 */
	public java.io.File descomprimir(java.io.File carpeta, java.util.zip.ZipEntry zipEntry) throws java.io.FileNotFoundException, java.io.IOException {
	  java.io.FileOutputStream output = null;
    java.io.InputStream  input = null;
    java.io.File archivo = null; 
    java.util.zip.ZipFile filezip = null;
    try {
    	// The archive is opened apart from the ZipFile held by the caller, so each call pays for
    	// its own open and close.
    	filezip = new java.util.zip.ZipFile(ficheroZip);
    	// Solo se extraen entradas cuya ruta queda dentro de la carpeta de destino
    	if (zipEntry != null
    			&& new java.io.File(carpeta.getPath(), zipEntry.getName()).getCanonicalPath()
    					.startsWith(carpeta.getCanonicalPath() + java.io.File.separator)) {
     		// For example, with carpeta /tmp/out, "a/b.txt" passes the check and gives
     		// /tmp/out/a/b.txt, while "../x.txt" resolves to /tmp/x.txt and is skipped; the
     		// trailing separator keeps /tmp/outside from matching /tmp/out.
     		java.io.File subcarpeta = new java.io.File(carpeta.getPath(), zipEntry.getName());
    		// For a file entry, the folders to create are the ones above the file; for a directory
    		// entry, they are the entry's own path.
    		if (!zipEntry.isDirectory()) {
    			subcarpeta = subcarpeta.getParentFile();
    		}
     		if (!subcarpeta.exists()) {
        	subcarpeta.mkdirs();
        }
    		if (!zipEntry.isDirectory()) {
					// If mkdirs could not create the folder, nothing is written and the result
					// stays null.
					if (subcarpeta.exists()) {
						input = filezip.getInputStream(zipEntry);
	            // The target path is built from carpeta and the full entry name, so folders inside
	            // the archive are recreated under carpeta.
	            output = new java.io.FileOutputStream(carpeta + "/" + zipEntry.getName());
	            byte[] buffer = new byte[65536];
	
	            // Rellenamos el buffer con datos
	            int bytesRead = input.read(buffer);
	            // Mientras haya datos nuevos...
	            while( bytesRead > 0 ) {
	              // ...los leemos y escribimos en el fichero de destino
	              output.write(buffer, 0, bytesRead);
	              bytesRead = input.read(buffer);
	            }
	            // Directory entries never reach this line, so they create folders but return null.
	            archivo = new java.io.File(carpeta + "/" + zipEntry.getName());
	            output.close();
	            input.close();
          }
        }
    	}    	
    	return archivo;
    }
    catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ze.toString());
      return null;
    } catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ioe3.toString());
      return null;
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.descomprimir(). Exception: "+e.toString());      
      return null;
    } finally {
      if (input != null) {
        input.close();
      }
      if (output != null) {
        output.close();
      }
      if (filezip != null) {
        filezip.close();
      }
    }
	}
	
	/**
	 * Writes a non-directory entry under its bare file name directly into carpeta, which must
	 * already exist; every failure, including any Throwable, is caught, so the result is null
	 * instead of an exception.
	 */
	public java.io.File descomprimirSoloArchivo(java.io.File carpeta, java.util.zip.ZipEntry zipEntry) throws java.io.FileNotFoundException, java.io.IOException {
	  java.io.FileOutputStream output = null;
	  java.io.InputStream  input = null;
    java.io.File archivo = null;
    java.util.zip.ZipFile filezip = null;
    try {
	  try {
	  	filezip = new java.util.zip.ZipFile(ficheroZip);
	  	
	  	// A null or directory entry opens and closes the archive and returns null.
	  	if (zipEntry != null && !zipEntry.isDirectory()) {
		  	String nombreArchivo = zipEntry.getName();
	    	// The part after the last '/' or '\' is kept. "docs/sub/a.txt", "docs\a.txt" and
	    	// "docs/sub\a.txt" give "a.txt". Same-named files from different folders land on the
	    	// same target.
	    	int pathSeparator = Math.max(nombreArchivo.lastIndexOf("/"), nombreArchivo.lastIndexOf("\\"));
				// archivo is assigned after the copy, so a failure during the copy returns null.
				java.io.File destino = new java.io.File(carpeta.getPath(),nombreArchivo.substring(pathSeparator + 1));				
      	input = filezip.getInputStream(zipEntry);
       	output = new java.io.FileOutputStream(destino);
      	byte[] buffer = new byte[65536];
      	int i = 0;
      	while ((i = input.read(buffer)) > 0){
         	output.write(buffer, 0, i);
      	}
      	// If an earlier entry wrote to the same target, this file replaces it.
      	archivo = destino;
	  	}
	  }
  	catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ze.toString());
    } catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ioe3.toString());
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.descomprimir(). Exception: "+e.toString());      
    }
    } catch (Throwable e) {
    	
    }
    	// This cleanup runs whether or not the copy succeeded, because the outer catch has already
    	// absorbed any failure.
    	if (input != null) {
      	input.close();      		
      }
			if (output != null) {
      	output.close();
      }
			if (filezip != null) {
      	filezip.close();
      }
    return archivo;
	}	

	
	/**
	 * Flattens the whole archive into carpeta and returns only the files that were written, in
	 * entry order, with no null slots; returns null if the archive cannot be opened or read.
	 */
	public java.io.File[] descomprimirSoloArchivos(java.io.File carpeta) throws java.io.FileNotFoundException, java.io.IOException {
		Vector ficherosDescomprimidos = new Vector();      
    java.util.zip.ZipFile filezip = null;
    try {
	    filezip = new java.util.zip.ZipFile(ficheroZip);
	    java.util.Enumeration enuArchivos = filezip.entries();
	    while (enuArchivos.hasMoreElements()) {
	    	java.util.zip.ZipEntry zipEntry = (java.util.zip.ZipEntry) enuArchivos.nextElement();
        // Each call opens the archive again on its own, while filezip here is used only to
        // enumerate the entries.
        java.io.File archivo = descomprimirSoloArchivo(carpeta, zipEntry);
        if (archivo != null) {
       		ficherosDescomprimidos.add(archivo);
        }
	    }
	    // The Vector's contents are copied into an array of exactly its size, so a run that writes
	    // no files gives an empty array, not null.
	    java.io.File[] fD = new java.io.File[ficherosDescomprimidos.size()]; 
	    for (int i = 0; i < ficherosDescomprimidos.size(); i++) {
	    	fD[i]  = (java.io.File) ficherosDescomprimidos.elementAt(i);
	    } 
    	return fD;
    }
    catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ze.toString());
    } 
    catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al descomprimir el archivo zip en agro.util.Zip.descomprimir(). Exception: " + ioe3.toString());
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.descomprimir(). Exception: "+e.toString());      
    }
    finally {
    	if (filezip != null) { 
        filezip.close();
    	}
    }
	  return null;
	}
	
	/**
	 * Returns the entries of the archive, or null if it cannot be opened; the ZipFile behind the
	 * enumeration is not closed here.
	 */
	public java.util.Enumeration list() throws java.io.FileNotFoundException, java.io.IOException {
	  java.util.Enumeration lista = null;
    try {
    	java.util.zip.ZipFile filezip = new java.util.zip.ZipFile(ficheroZip);
    	lista = filezip.entries();
    	return lista;
    }    
    catch (java.util.zip.ZipException ze) {
      Depuracion.informarExcepcion(ze,
      							"Error al crear el archivo de extension zip en agro.util.Zip.comprimir(). Exception: " + ze.toString());
    }
    catch (java.io.IOException ioe3) {
      Depuracion.informarExcepcion(ioe3,
      							"Error al crear el archivo de extension zip en agro.util.Zip.comprimir(). Exception: " + ioe3.toString());
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
      							"Error en agro.util.Zip.comprimir(). Exception: "+e.toString());      
    }
    return null;
	}
	
}
