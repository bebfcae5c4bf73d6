/*
 * Extends the labelled variable datum with a main module concept code, a covered risk code, a
 * level string and text descriptions of the two codes. The codes and level come from the
 * constructor or setters, but the descriptions come only from setters. toString joins both
 * descriptions with the inherited label and value description. The inherited clone copies these
 * field references too, since Object.clone copies the whole object.
 */
package agro.util.datosvariables;

/**
 * Creada a raíz de DatoVariable, posee información sobre el riesgo
 * cubierto y el concepto principal de modulo.
 * **/
public class DatoVariableCoberturas extends DatoVariable
{
  private Integer coneptoPrincipalModulo;    
  private String descripcionConeptoPrincipalModulo;
  
  private Integer codRiesgo;
  private String descripcionRiesgoCubierto;
  private String nivelec;
  
  /**
   * Separator placed between the concept/risk part and the label in toString.
   */
  private static final String puntosSuspensivos = "...";
  public DatoVariableCoberturas()
  {
    
  }
  
  /**
   * Stores only the two codes and the level, so both description fields stay null until their
   * setters run.
   */
  public DatoVariableCoberturas(Integer identificador, String etiqueta, 
      String etiquetaXML, String tipoDato,
      Integer conceptoPrincipal, Integer riesgoCubierto, String nivelc)
  {
    super(identificador, etiqueta, etiquetaXML, tipoDato);
    this.coneptoPrincipalModulo = conceptoPrincipal;
    this.codRiesgo = riesgoCubierto;
    this.nivelec = nivelc;
  }
  
  public String toString()
  {
    // Example: descriptions "A" and "B", label "L" and value description "V" give "A/B...L: V";
    // any part that was never set prints as "null".
    return descripcionConeptoPrincipalModulo + "/" + 
    descripcionRiesgoCubierto + puntosSuspensivos + 
    getEtiqueta() + dospuntos + getDescripcionValorDato();
  } 
  
  public String getNivelec()
  {
    return nivelec;
  }

  
  public void setNivelec(String nivelec)
  {
    this.nivelec = nivelec;
  }

  
  public Integer getCodRiesgo()
  {
    return codRiesgo;
  }

  
  public void setCodRiesgo(Integer codRiesgo)
  {
    this.codRiesgo = codRiesgo;
  }

  
  public Integer getConeptoPrincipalModulo()
  {
    return coneptoPrincipalModulo;
  }

  
  public void setConeptoPrincipalModulo(Integer coneptoPrincipalModulo)
  {
    this.coneptoPrincipalModulo = coneptoPrincipalModulo;
  }

  
  public String getDescripcionConeptoPrincipalModulo()
  {
    return descripcionConeptoPrincipalModulo;
  }

  
  public void setDescripcionConeptoPrincipalModulo(
      String descripcionConeptoPrincipalModulo)
  {
    this.descripcionConeptoPrincipalModulo = descripcionConeptoPrincipalModulo;
  }

  
  
  public String getDescripcionRiesgoCubierto()
  {
    return descripcionRiesgoCubierto;
  }

  
  public void setDescripcionRiesgoCubierto(String descripcionRiesgoCubierto)
  {
    this.descripcionRiesgoCubierto = descripcionRiesgoCubierto;
  }
  
}
