/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.datosvariables;

import java.util.ArrayList;
import java.util.List;

public class DatosVariables {

    private AutorizacionEspecial autEsp;
    private Destino dest;
    private Pureza pureza;
    private CalificacionSaneamiento calSanea;
    private DuracionPeriodoProductivo durPerPro;
    private TipoAseguradoGanado tAseGan;
    private List<RiesgoCubiertoElegido> riesgCbtoEleg;

    public AutorizacionEspecial getAutEsp() { return autEsp; }
    public void setAutEsp(AutorizacionEspecial autEsp) { this.autEsp = autEsp; }
    public Destino getDest() { return dest; }
    public void setDest(Destino dest) { this.dest = dest; }
    public Pureza getPureza() { return pureza; }
    public void setPureza(Pureza pureza) { this.pureza = pureza; }
    public CalificacionSaneamiento getCalSanea() { return calSanea; }
    public void setCalSanea(CalificacionSaneamiento calSanea) { this.calSanea = calSanea; }
    public DuracionPeriodoProductivo getDurPerPro() { return durPerPro; }
    public void setDurPerPro(DuracionPeriodoProductivo durPerPro) { this.durPerPro = durPerPro; }
    public TipoAseguradoGanado getTAseGan() { return tAseGan; }
    public void setTAseGan(TipoAseguradoGanado tAseGan) { this.tAseGan = tAseGan; }

    /** Lista viva de los riesgos cubiertos elegidos */
    public List<RiesgoCubiertoElegido> getRiesgCbtoEleg() {
        if (riesgCbtoEleg == null) riesgCbtoEleg = new ArrayList<RiesgoCubiertoElegido>();
        return riesgCbtoEleg;
    }
}
