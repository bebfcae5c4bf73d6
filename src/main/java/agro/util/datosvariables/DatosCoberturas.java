/*
 * Holds one coverage entry: a grid row, column and width, a text value, numeric codes for the
 * item, risk and concept, a level string, a linked table name, and module and line values. It is a
 * plain holder with getters and setters and no checks, so any field can be set to null. The two
 * constructors differ in defaults: the no-argument one fills in zeros and empty strings, while the
 * full one stores exactly what it is given.
 */
package agro.util.datosvariables;

import java.math.BigDecimal;

public class DatosCoberturas
{
  /**
   * Empty-string default used by the field initializers and the no-argument constructor.
   */
  private static final String blanco = "";
  
  private BigDecimal fila;
  private BigDecimal columna;
  private BigDecimal ancho;
  private String valor;
  private BigDecimal codigo;
  
  private BigDecimal codRiesgo;
  private BigDecimal codigoConcepto;
  private String nivelec;
  private String tablaVinculada;
  
  /**
   * Neither constructor assigns module or line, so these initializers give them an empty string
   * and 0 in both cases; only their setters change them.
   */
  private String modulo = blanco;
  private Integer linea = 0;
  
  /**
   * Every BigDecimal starts at zero and every String at empty, so no getter returns null until a
   * setter stores null.
   */
  public DatosCoberturas()
  {
    fila = new BigDecimal(0);
    columna = new BigDecimal(0);
    ancho = new BigDecimal(0);
    valor = blanco;
    codigo = new BigDecimal(0);
    codRiesgo = new BigDecimal(0);
    codigoConcepto = new BigDecimal(0);
    nivelec = blanco;
    tablaVinculada = blanco;
  }
  
  /**
   * Assigns each argument unchanged with no null check, so a null argument stays null; module and
   * line keep their initial empty string and 0.
   */
  public DatosCoberturas(BigDecimal fila, BigDecimal columna, BigDecimal ancho,
                         String valor, BigDecimal codigo, 
                         BigDecimal codRiesgo, BigDecimal codigoConcepto, 
                         String nivelec, String tablaVinculada)
  {
    this.fila=fila;
    this.columna=columna;
    this.ancho=ancho;
    this.valor=valor;
    this.codigo=codigo;
    this.codRiesgo=codRiesgo;
    this.codigoConcepto=codigoConcepto;
    this.nivelec=nivelec;
    this.tablaVinculada= tablaVinculada;
  }
  
  public BigDecimal getAncho()
  {
    return ancho;
  }

  
  public void setAncho(BigDecimal ancho)
  {
    this.ancho = ancho;
  }

  
  public BigDecimal getColumna()
  {
    return columna;
  }

  
  public void setColumna(BigDecimal columna)
  {
    this.columna = columna;
  }

  
  public BigDecimal getFila()
  {
    return fila;
  }

  
  public void setFila(BigDecimal fila)
  {
    this.fila = fila;
  }

  
  public String getValor()
  {
    return valor;
  }

  
  public void setValor(String valor)
  {
    this.valor = valor;
  }

  
  public BigDecimal getCodigo()
  {
    return codigo;
  }

  
  public void setCodigo(BigDecimal codigo)
  {
    this.codigo = codigo;
  }

  
  public BigDecimal getCodigoConcepto()
  {
    return codigoConcepto;
  }

  
  public void setCodigoConcepto(BigDecimal codigoConcepto)
  {
    this.codigoConcepto = codigoConcepto;
  }

  
  public BigDecimal getCodRiesgo()
  {
    return codRiesgo;
  }

  
  public void setCodRiesgo(BigDecimal codRiesgo)
  {
    this.codRiesgo = codRiesgo;
  }

  
  public String getNivelec()
  {
    return nivelec;
  }

  
  public void setNivelec(String nivelec)
  {
    this.nivelec = nivelec;
  }

  
  
  public String getTablaVinculada()
  {
    return tablaVinculada;
  }

  
  public void setTablaVinculada(String tablaVinculada)
  {
    this.tablaVinculada = tablaVinculada;
  }

  
  /**
   * Boxed value that starts at 0 and is null only after setLinea(null).
   */
  public Integer getLinea()
  {
    return linea;
  }

  
  public void setLinea(Integer linea)
  {
    this.linea = linea;
  }

  
  public String getModulo()
  {
    return modulo;
  }

  
  public void setModulo(String modulo)
  {
    this.modulo = modulo;
  }

  
}
