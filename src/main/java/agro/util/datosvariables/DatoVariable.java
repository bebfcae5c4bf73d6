package agro.util.datosvariables;

/**
 * Dato con etiqueta, etiqueta XML, tipo y valor.
 * Sirve de base para derivar casos mas concretos, con los
 * mismos métodos.
 * **/
public class DatoVariable implements Cloneable
{
  /**
   * Identificador de la etiqueta
   * **/
  private Integer identificador;

  /**
   * Etiqueta del dato
   * **/
  private String etiqueta;
  
  /**
   * Variable xml asociada
   * **/
  private String etiquetaXML;
  
  /**
   * Tipo de datos
   * **/
  private String tipoDato;
  
  /**
   * Descripción en texto del valorDato
   * **/
  private String descripcionValorDato;
  
  /**
   * Valor del dato; no es String ya que puede contener otros tipos
   * **/
  private Object valorDato;
  
  /**
   * Protected so subclasses build their text with the same separator.
   */
  protected static final String dospuntos = ": ";
  protected static final String blanco = "";
  

  /**
   * Leaves every field null, so getIdentificador fails until setIdentificador is called.
   */
  public DatoVariable()
  {
    
  }
  
  public DatoVariable(Integer identificador, String etiqueta, 
                      String etiquetaXML, String tipoDato)
  {
    this.identificador = identificador;  
    this.etiqueta = etiqueta;
    this.etiquetaXML = etiquetaXML;
    this.tipoDato = tipoDato;    
  }
  
  /**
   * Shallow copy: the clone and the original share the same valorDato object. If cloning fails,
   * this prints a message and returns null.
   */
  public Object clone()
  {
    Object obj = null;
    try
    {
      obj = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      System.out.println(" no se puede duplicar");
    }
    return obj;
  }  
 
  /**
   * Null fields print as "null", e.g. "Peso: null" before a description is set.
   */
  public String toString()
  {
    return etiqueta + dospuntos + descripcionValorDato;
  }
  
    public String getEtiqueta()
  {
    return etiqueta;
  }
  
 
  public String getEtiquetaXML()
  {
    return etiquetaXML;
  }

  
  public String getTipoDato()
  {
    return tipoDato;
  }

  
  /**
   * Unboxes the Integer, so a null identificador throws NullPointerException.
   */
  public int getIdentificador()
  {
    return identificador;
  }

  
  public String getDescripcionValorDato()
  {
    return descripcionValorDato;
  }

  
  public void setDescripcionValorDato(String descripcionValorDato)
  {
    this.descripcionValorDato = descripcionValorDato;
  }

  
  public Object getValorDato()
  {
    return valorDato;
  }

  
  public void setValorDato(Object valorDato)
  {
    this.valorDato = valorDato;
  }
  
  public void setIdentificador(Integer identificador)
  {
    this.identificador = identificador;
  }
}
