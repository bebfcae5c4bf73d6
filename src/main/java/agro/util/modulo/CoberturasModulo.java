/*
 * Selects the module rows that apply to a policy by testing each factor row against the policy's
 * tree of Explotacion, GrupoRaza, CapitalAsegurado and Animales objects. A factor field of 999
 * acts as a wildcard, and any other value must equal the node's value. The investigar methods
 * descend one level at a time and share per-factor flags, counters and the risk-election result
 * through instance fields, which the main method resets before each factor. Factors that reach an
 * accepted Animales node are collected, then joined to module rows by row number to build the
 * result. Calls on one instance share this state, so they must not overlap.
 */
package agro.util.modulo;

import agro.util.modulo.dao.ModuloDao;

import es.agroseguro.contratacion.Poliza;
import es.agroseguro.contratacion.datosvariables.AutorizacionEspecial;
import es.agroseguro.contratacion.datosvariables.CalificacionSaneamiento;
import es.agroseguro.contratacion.datosvariables.Destino;
import es.agroseguro.contratacion.datosvariables.DuracionPeriodoProductivo;
import es.agroseguro.contratacion.datosvariables.Pureza;
import es.agroseguro.contratacion.datosvariables.RiesgoCubiertoElegido;
import es.agroseguro.contratacion.datosvariables.TipoAseguradoGanado;
import es.agroseguro.contratacion.explotacion.Animales;
import es.agroseguro.contratacion.explotacion.CapitalAsegurado;
import es.agroseguro.contratacion.explotacion.Explotacion;
import es.agroseguro.contratacion.explotacion.GrupoRaza;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoberturasModulo {

    /**
     * Factors accepted by investigarAnimal during the current call. The list is recreated at the
     * start of each four-argument call and later joined to module rows by number.
     */
    private List<FactoresModulo> filasEncontradas = null;
    /**
     * These flags are reset per factor, like the counters, and assigned inside the investigar
     * methods. A value set at an outer level therefore stays in force for inner levels that lack
     * that datum.
     */
    private boolean zpaenEncontrado;
    private boolean destinoEncontrado;
    private boolean purezaEncontrada;
    private boolean calificacionSaneamientoEncontrada;
    private boolean duracionPeriodoProductivoEncontrada;
    private boolean tipoAseguradoGanadoEncontrado;
    /**
     * Counts how many times each datum matched across every node visited for the current factor,
     * including earlier Explotacion objects, and is zeroed per factor only. Unlike the flags these
     * never go back down, so investigarAnimal uses them to tell whether a specified datum ever
     * matched.
     */
    private int contadorOcurrenciasZpaenEnExplotacion;
    private int contadorOcurrenciasDestinoEnExplotacion;
    private int contadorOcurrenciasPurezaEnExplotacion;
    private int contadorOcurrenciasCalificacionSaneamientoEnExplotacion;
    private int contadorOcurrenciasDuracionPeriodoProductivoEnExplotacion;
    private int contadorOcurrenciasTipoAseguradoGanadoEnExplotacion;
    /**
     * Whether the policy or a visited node elected the factor's covered risk. It is reset per
     * factor, then set from the policy for level C factors or from the nodes for level D factors,
     * with the last visited node that has a non-empty list deciding.
     */
    boolean eleccionRiesgo = false;
    
    public CoberturasModulo() {
    }

    /**
     * Returns the module rows matched by at least one factor, each marked with that factor's
     * elegible flag and row type. Matched factors are removed from the caller's factoresModulo
     * list, so on return it holds only the unmatched ones. The FilasModulo objects passed in are
     * modified in place and returned as they are. Throws ModuloSinFilasExcepcion when no factor
     * matches or no row lines up with a matched factor.
     */
    public List<FilasModulo> getCoberturasModulo(Poliza poliza, List<FactoresModulo> factoresModulo, List<FilasModulo> filasModulo, boolean impresion) throws PolizaIncorrectaExcepcion, ModuloSinFilasExcepcion {
        // The policy must carry a line, a coverage and at least one insured object. Every object
        // is later cast to Explotacion, so any other type fails with ClassCastException.
        if (poliza == null || poliza.getLinea() == null || poliza.getCobertura() == null || poliza.getObjetosAsegurados() == null || poliza.getObjetosAsegurados().getAny() == null || poliza.getObjetosAsegurados().getAny().size() <= 0) {
            throw new PolizaIncorrectaExcepcion("La póliza enviada no tiene información suficiente para poder recuperar las filas del módulo");
        }
        this.filasEncontradas = new ArrayList<FactoresModulo>();
        List<Object> obj = poliza.getObjetosAsegurados().getAny();
        Explotacion explotacion = null;
        for (int n = 0; n < factoresModulo.size(); ++n) {
            // Starts each factor from a clean state. The investigar methods only overwrite or add
            // to these fields, so values left by the previous factor would otherwise leak into
            // this one.
            this.eleccionRiesgo = false;
            this.contadorOcurrenciasZpaenEnExplotacion = 0;
            this.contadorOcurrenciasDestinoEnExplotacion = 0;
            this.contadorOcurrenciasPurezaEnExplotacion = 0;
            this.contadorOcurrenciasCalificacionSaneamientoEnExplotacion = 0;
            this.contadorOcurrenciasDuracionPeriodoProductivoEnExplotacion = 0;
            this.contadorOcurrenciasTipoAseguradoGanadoEnExplotacion = 0;
            this.zpaenEncontrado = false;
            this.destinoEncontrado = false;
            this.purezaEncontrada = false;
            this.calificacionSaneamientoEncontrada = false;
            this.duracionPeriodoProductivoEncontrada = false;
            this.tipoAseguradoGanadoEncontrado = false;
            // Level C factors take their risk election from the policy's coverage once, before the
            // walk, while level D factors are resolved inside the walk instead. An elegible factor
            // must have a non-null nivelEleccion, since equalsIgnoreCase is called on it.
            if (factoresModulo.get(n).isElegible() && factoresModulo.get(n).getNivelEleccion().equalsIgnoreCase("C") && poliza.getCobertura().getDatosVariables() != null && poliza.getCobertura().getDatosVariables().getRiesgCbtoEleg() != null) {
                this.eleccionRiesgo = this.eleccionRiesgo(poliza.getCobertura().getDatosVariables().getRiesgCbtoEleg(), factoresModulo.get(n).getCodValor(), factoresModulo.get(n).getRiesgoCubierto());
            }
            // Objects are tried in order and the walk stops at the first Explotacion that accepts
            // this factor, so a factor is collected at most once. Flags and counters carry over
            // from one Explotacion to the next for the same factor.
            for (Object o : obj) {
                explotacion = (Explotacion)o;
                if (!this.investigarExplotacion(explotacion, factoresModulo.get(n))) continue;
                // Removing the factor shifts later ones down by one, and decrementing n makes the
                // next pass read the factor that moved into this slot. Example: a match at n=2 of
                // 5 removes that factor and n becomes 1. The loop then increments n to 2, so the
                // factor formerly at 3 is examined.
                factoresModulo.remove(n);
                --n;
                break;
            }
        }
        if (this.filasEncontradas.size() > 0) {
            List<FilasModulo> filasModuloDevolver = new ArrayList<FilasModulo>();
            for (int n = 0; n < filasModulo.size(); ++n) {
                // When printing, row 1 is included regardless of matches, as not elegible with an
                // empty row type.
                if (filasModulo.get(n).getFila().intValue() == 1 && impresion) {
                    filasModulo.get(n).setElegible(false);
                    filasModulo.get(n).setTipoFila("");
                    filasModuloDevolver.add(filasModulo.get(n));
                }
                for (FactoresModulo factor : this.filasEncontradas) {
                    // Factor row numbers are one lower than module row numbers, so a factor with
                    // fila 2 marks the module row whose fila is 3. Only the first matching factor
                    // in filasEncontradas sets the row's values.
                    if (factor.getFila() != filasModulo.get(n).getFila().intValue() - 1) continue;
                    filasModulo.get(n).setElegible(factor.isElegible());
                    filasModulo.get(n).setTipoFila(factor.getTipoFila());
                    filasModuloDevolver.add(filasModulo.get(n));
                    break;
                }
            }
            if (filasModuloDevolver.size() > 0) {
                return filasModuloDevolver;
            }
            // Reached when factors matched but none lined up with a module row. The throw below
            // covers the case where no factor matched, and it uses the same message.
            throw new ModuloSinFilasExcepcion("No se han encontrado filas en el modulo acordes a las explotaciones de la p\u00f3liza");
        }
        throw new ModuloSinFilasExcepcion("No se han encontrado filas en el modulo acordes a las explotaciones de la p\u00f3liza");
    }

    /**
     * Loads the factor and row lists for the policy's plan, line and coverage module, then
     * delegates. It checks the plan, which the four-argument form does not use, and leaves the
     * insured-object checks to the delegate.
     */
    public List<FilasModulo> getCoberturasModulo(Poliza poliza, boolean impresion) throws PolizaIncorrectaExcepcion, ModuloSinFilasExcepcion, Exception {
        if (poliza == null || poliza.getPlan() == null || poliza.getLinea() == null || poliza.getCobertura() == null) {
            throw new PolizaIncorrectaExcepcion("La p\u00f3liza enviada no tiene informaci\u00f3n suficiente para poder recuperar las filas del m\u00f3dulo");
        }
        List<FactoresModulo> factoresModulo = ModuloDao.getFactoresModulo(poliza.getPlan(), poliza.getLinea(), poliza.getCobertura().getModulo());
        List<FilasModulo> filasModulo = ModuloDao.getFilasModulo(poliza.getPlan(), poliza.getLinea(), poliza.getCobertura().getModulo());
        return this.getCoberturasModulo(poliza, factoresModulo, filasModulo, impresion);
    }

    /**
     * Accepts the factor if any GrupoRaza under this Explotacion leads to an accepted animal, so
     * an Explotacion with no GrupoRaza never matches. Before descending, it applies this level's
     * data and, for level D factors, this level's risk election.
     */
    private boolean investigarExplotacion(Explotacion explotacion, FactoresModulo factoresModulo) {
        // 999 is the wildcard: species and regime are compared only when the factor names one, so
        // the Explotacion's values are read only then. Example: especie 999 with regimen 2 rejects
        // any Explotacion whose regime is not 2.
        if ((factoresModulo.getEspecie() != 999 && factoresModulo.getEspecie() != explotacion.getEspecie().intValue()) || factoresModulo.getRegimenManejo() != 999 && factoresModulo.getRegimenManejo() != explotacion.getRegimen().intValue()) {
            return false;
        }
        // Each datum check runs only when the factor names a value and this node carries the
        // datum. The flag is overwritten, so a deeper node carrying the same datum decides it,
        // while a node without that datum leaves the outer result in place. A datum the factor
        // leaves at 999 keeps its flag false.
        if (factoresModulo.getAutorizacionEspecial() != 999 && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getAutEsp() != null) {
            this.zpaenEncontrado = this.investigarZpaen(explotacion.getDatosVariables().getAutEsp(), factoresModulo);
        }
        if (factoresModulo.getDestino() != 999 && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getDest() != null) {
            this.destinoEncontrado = this.investigarDestino(explotacion.getDatosVariables().getDest(), factoresModulo);
        }
        if (factoresModulo.getPureza() != 999 && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getPureza() != null) {
            this.purezaEncontrada = this.investigarPureza(explotacion.getDatosVariables().getPureza(), factoresModulo);
        }
        if (factoresModulo.getCalificacionSaneamiento() != 999 && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getCalSanea() != null) {
            this.calificacionSaneamientoEncontrada = this.investigarCalificacionSaneamiento(explotacion.getDatosVariables().getCalSanea(), factoresModulo);
        }
        if (factoresModulo.getDuracionPeriodoProductivo() != 999 && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getDurPerPro() != null) {
            this.duracionPeriodoProductivoEncontrada = this.investigarDuracionPeriodoProductivo(explotacion.getDatosVariables().getDurPerPro(), factoresModulo);
        }
        if (factoresModulo.getTipoAseguradoGanado() != 999 && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getTAseGan() != null) {
            this.tipoAseguradoGanadoEncontrado = this.investigarTipoAseguradoGanado(explotacion.getDatosVariables().getTAseGan(), factoresModulo);
        }
        // For level D factors, a non-empty elected-risk list at this node replaces whatever an
        // outer node decided.
        if (factoresModulo.isElegible() && factoresModulo.getNivelEleccion().equalsIgnoreCase("D") && explotacion.getDatosVariables() != null && explotacion.getDatosVariables().getRiesgCbtoEleg() != null && explotacion.getDatosVariables().getRiesgCbtoEleg().size() > 0) {
            this.eleccionRiesgo = this.eleccionRiesgo(explotacion.getDatosVariables().getRiesgCbtoEleg(), factoresModulo.getCodValor(), factoresModulo.getRiesgoCubierto());
        }
        Iterator<GrupoRaza> iterator = explotacion.getGrupoRaza().iterator();
        while (iterator.hasNext()) {
            if (this.investigarGrupoRaza(iterator.next(), factoresModulo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same scheme one level down. It filters on the breed group, applies this level's
     * data and risk election, then accepts if any CapitalAsegurado under it does.
     */
    private boolean investigarGrupoRaza(GrupoRaza grupoRaza, FactoresModulo factoresModulo) {
        if (factoresModulo.getGrupoRaza() != 999 && factoresModulo.getGrupoRaza() != grupoRaza.getGrupoRaza().intValue()) {
            return false;
        }
        if (factoresModulo.getAutorizacionEspecial() != 999 && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getAutEsp() != null) {
            this.zpaenEncontrado = this.investigarZpaen(grupoRaza.getDatosVariables().getAutEsp(), factoresModulo);
        }
        if (factoresModulo.getDestino() != 999 && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getDest() != null) {
            this.destinoEncontrado = this.investigarDestino(grupoRaza.getDatosVariables().getDest(), factoresModulo);
        }
        if (factoresModulo.getPureza() != 999 && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getPureza() != null) {
            this.purezaEncontrada = this.investigarPureza(grupoRaza.getDatosVariables().getPureza(), factoresModulo);
        }
        if (factoresModulo.getCalificacionSaneamiento() != 999 && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getCalSanea() != null) {
            this.calificacionSaneamientoEncontrada = this.investigarCalificacionSaneamiento(grupoRaza.getDatosVariables().getCalSanea(), factoresModulo);
        }
        if (factoresModulo.getDuracionPeriodoProductivo() != 999 && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getDurPerPro() != null) {
            this.duracionPeriodoProductivoEncontrada = this.investigarDuracionPeriodoProductivo(grupoRaza.getDatosVariables().getDurPerPro(), factoresModulo);
        }
        if (factoresModulo.getTipoAseguradoGanado() != 999 && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getTAseGan() != null) {
            this.tipoAseguradoGanadoEncontrado = this.investigarTipoAseguradoGanado(grupoRaza.getDatosVariables().getTAseGan(), factoresModulo);
        }
        if (factoresModulo.isElegible() && factoresModulo.getNivelEleccion().equalsIgnoreCase("D") && grupoRaza.getDatosVariables() != null && grupoRaza.getDatosVariables().getRiesgCbtoEleg() != null && grupoRaza.getDatosVariables().getRiesgCbtoEleg().size() > 0) {
            this.eleccionRiesgo = this.eleccionRiesgo(grupoRaza.getDatosVariables().getRiesgCbtoEleg(), factoresModulo.getCodValor(), factoresModulo.getRiesgoCubierto());
        }
        Iterator<CapitalAsegurado> iterator = grupoRaza.getCapitalAsegurado().iterator();
        while (iterator.hasNext()) {
            if (this.investigarTipoCapital(iterator.next(), factoresModulo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters on the capital type and applies this level's data and risk election. It then tries
     * each Animales entry in order, so a capital with no animals never matches.
     */
    private boolean investigarTipoCapital(CapitalAsegurado capitalAsegurado, FactoresModulo factoresModulo) {
        if (factoresModulo.getTipoCapital() != 999 && factoresModulo.getTipoCapital() != capitalAsegurado.getTipo().intValue()) {
            return false;
        }
        if (factoresModulo.getAutorizacionEspecial() != 999 && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getAutEsp() != null) {
            this.zpaenEncontrado = this.investigarZpaen(capitalAsegurado.getDatosVariables().getAutEsp(), factoresModulo);
        }
        if (factoresModulo.getDestino() != 999 && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getDest() != null) {
            this.destinoEncontrado = this.investigarDestino(capitalAsegurado.getDatosVariables().getDest(), factoresModulo);
        }
        if (factoresModulo.getPureza() != 999 && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getPureza() != null) {
            this.purezaEncontrada = this.investigarPureza(capitalAsegurado.getDatosVariables().getPureza(), factoresModulo);
        }
        if (factoresModulo.getCalificacionSaneamiento() != 999 && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getCalSanea() != null) {
            this.calificacionSaneamientoEncontrada = this.investigarCalificacionSaneamiento(capitalAsegurado.getDatosVariables().getCalSanea(), factoresModulo);
        }
        if (factoresModulo.getDuracionPeriodoProductivo() != 999 && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getDurPerPro() != null) {
            this.duracionPeriodoProductivoEncontrada = this.investigarDuracionPeriodoProductivo(capitalAsegurado.getDatosVariables().getDurPerPro(), factoresModulo);
        }
        if (factoresModulo.getTipoAseguradoGanado() != 999 && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getTAseGan() != null) {
            this.tipoAseguradoGanadoEncontrado = this.investigarTipoAseguradoGanado(capitalAsegurado.getDatosVariables().getTAseGan(), factoresModulo);
        }
        if (factoresModulo.isElegible() && factoresModulo.getNivelEleccion().equalsIgnoreCase("D") && capitalAsegurado.getDatosVariables() != null && capitalAsegurado.getDatosVariables().getRiesgCbtoEleg() != null && capitalAsegurado.getDatosVariables().getRiesgCbtoEleg().size() > 0) {
            this.eleccionRiesgo = this.eleccionRiesgo(capitalAsegurado.getDatosVariables().getRiesgCbtoEleg(), factoresModulo.getCodValor(), factoresModulo.getRiesgoCubierto());
        }
        Iterator<Animales> iterator = capitalAsegurado.getAnimales().iterator();
        while (iterator.hasNext()) {
            if (this.investigarAnimal(iterator.next(), factoresModulo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Final level, where a factor is accepted or rejected. It filters on the animal type, applies
     * the animal's own data and risk election, then judges the accumulated flags and counters. On
     * acceptance the factor is added to filasEncontradas, and the true result makes every caller
     * above stop searching.
     */
    private boolean investigarAnimal(Animales animal, FactoresModulo factoresModulo) {
        if (factoresModulo.getTipoAnimal() != 999 && factoresModulo.getTipoAnimal() != animal.getTipo().intValue()) {
            return false;
        }
        if (factoresModulo.isElegible() && factoresModulo.getNivelEleccion().equalsIgnoreCase("D") && animal.getDatosVariables() != null && animal.getDatosVariables().getRiesgCbtoEleg() != null && animal.getDatosVariables().getRiesgCbtoEleg().size() > 0) {
            this.eleccionRiesgo = this.eleccionRiesgo(animal.getDatosVariables().getRiesgCbtoEleg(), factoresModulo.getCodValor(), factoresModulo.getRiesgoCubierto());
        }
        if (factoresModulo.getAutorizacionEspecial() != 999 && animal.getDatosVariables() != null && animal.getDatosVariables().getAutEsp() != null) {
            this.zpaenEncontrado = this.investigarZpaen(animal.getDatosVariables().getAutEsp(), factoresModulo);
        }
        if (factoresModulo.getDestino() != 999 && animal.getDatosVariables() != null && animal.getDatosVariables().getDest() != null) {
            this.destinoEncontrado = this.investigarDestino(animal.getDatosVariables().getDest(), factoresModulo);
        }
        if (factoresModulo.getPureza() != 999 && animal.getDatosVariables() != null && animal.getDatosVariables().getPureza() != null) {
            this.purezaEncontrada = this.investigarPureza(animal.getDatosVariables().getPureza(), factoresModulo);
        }
        if (factoresModulo.getCalificacionSaneamiento() != 999 && animal.getDatosVariables() != null && animal.getDatosVariables().getCalSanea() != null) {
            this.calificacionSaneamientoEncontrada = this.investigarCalificacionSaneamiento(animal.getDatosVariables().getCalSanea(), factoresModulo);
        }
        if (factoresModulo.getDuracionPeriodoProductivo() != 999 && animal.getDatosVariables() != null && animal.getDatosVariables().getDurPerPro() != null) {
            this.duracionPeriodoProductivoEncontrada = this.investigarDuracionPeriodoProductivo(animal.getDatosVariables().getDurPerPro(), factoresModulo);
        }
        if (factoresModulo.getTipoAseguradoGanado() != 999 && animal.getDatosVariables() != null && animal.getDatosVariables().getTAseGan() != null) {
            this.tipoAseguradoGanadoEncontrado = this.investigarTipoAseguradoGanado(animal.getDatosVariables().getTAseGan(), factoresModulo);
        }
        // This branch can pass only when the factor names all six data, because a datum left at
        // 999 never sets its flag. When it passes, the factor is accepted if it is not elegible or
        // if the risk election succeeded.
        if (this.zpaenEncontrado && this.destinoEncontrado && this.purezaEncontrada && this.calificacionSaneamientoEncontrada && this.duracionPeriodoProductivoEncontrada && this.tipoAseguradoGanadoEncontrado) {
            if (factoresModulo.isElegible() && this.eleccionRiesgo) {
                this.filasEncontradas.add(factoresModulo);
                return true;
            }
            if (!factoresModulo.isElegible()) {
                this.filasEncontradas.add(factoresModulo);
                return true;
            }
        } else if (this.contadorOcurrenciasZpaenEnExplotacion == 0 && factoresModulo.getAutorizacionEspecial() != 999 || this.contadorOcurrenciasDestinoEnExplotacion == 0 && factoresModulo.getDestino() != 999 || this.contadorOcurrenciasPurezaEnExplotacion == 0 && factoresModulo.getPureza() != 999 || this.contadorOcurrenciasCalificacionSaneamientoEnExplotacion == 0 && factoresModulo.getCalificacionSaneamiento() != 999 || this.contadorOcurrenciasDuracionPeriodoProductivoEnExplotacion == 0 && factoresModulo.getDuracionPeriodoProductivo() != 999 || this.contadorOcurrenciasTipoAseguradoGanadoEnExplotacion == 0 && factoresModulo.getTipoAseguradoGanado() != 999) {
            // Reached when not all flags are true and some datum the factor names has no counted
            // match for this factor so far. Because counters never drop, a datum matched at any
            // earlier node, even in another Explotacion, no longer blocks acceptance here.
            // Example: a factor with destino 3 and every other datum at 999, matched at the
            // Explotacion, passes this test and falls through.
            return false;
        }
        // Uses the same acceptance rule as the all-flags branch: a non-elegible factor is accepted
        // outright, and an elegible one only with a successful risk election.
        if (factoresModulo.isElegible() && this.eleccionRiesgo) {
            this.filasEncontradas.add(factoresModulo);
            return true;
        }
        if (!factoresModulo.isElegible()) {
            this.filasEncontradas.add(factoresModulo);
            return true;
        }
        // An elegible factor without a successful risk election is rejected, and the calling loop
        // moves on to the next animal.
        return false;
    }

    /**
     * Returns true and counts the occurrence when the node's value equals the factor's, or the
     * factor holds 999. The five methods below follow the same pattern for their own datum and
     * counter.
     */
    private boolean investigarZpaen(AutorizacionEspecial dv, FactoresModulo factoresModulo) {
        if (factoresModulo.getAutorizacionEspecial() == 999 || factoresModulo.getAutorizacionEspecial() == dv.getValor().intValue()) {
            ++this.contadorOcurrenciasZpaenEnExplotacion;
            return true;
        }
        return false;
    }

    private boolean investigarDestino(Destino dv, FactoresModulo factoresModulo) {
        if (factoresModulo.getDestino() == 999 || factoresModulo.getDestino() == dv.getValor().intValue()) {
            ++this.contadorOcurrenciasDestinoEnExplotacion;
            return true;
        }
        return false;
    }

    private boolean investigarPureza(Pureza dv, FactoresModulo factoresModulo) {
        if (factoresModulo.getPureza() == 999 || factoresModulo.getPureza() == dv.getValor().intValue()) {
            ++this.contadorOcurrenciasPurezaEnExplotacion;
            return true;
        }
        return false;
    }

    private boolean investigarCalificacionSaneamiento(CalificacionSaneamiento dv, FactoresModulo factoresModulo) {
        if (factoresModulo.getCalificacionSaneamiento() == 999 || factoresModulo.getCalificacionSaneamiento() == dv.getValor().intValue()) {
            ++this.contadorOcurrenciasCalificacionSaneamientoEnExplotacion;
            return true;
        }
        return false;
    }

    private boolean investigarDuracionPeriodoProductivo(DuracionPeriodoProductivo dv, FactoresModulo factoresModulo) {
        if (factoresModulo.getDuracionPeriodoProductivo() == 999 || factoresModulo.getDuracionPeriodoProductivo() == dv.getValor().intValue()) {
            ++this.contadorOcurrenciasDuracionPeriodoProductivoEnExplotacion;
            return true;
        }
        return false;
    }

    private boolean investigarTipoAseguradoGanado(TipoAseguradoGanado dv, FactoresModulo factoresModulo) {
        if (factoresModulo.getTipoAseguradoGanado() == 999 || factoresModulo.getTipoAseguradoGanado() == dv.getValor().intValue()) {
            ++this.contadorOcurrenciasTipoAseguradoGanadoEnExplotacion;
            return true;
        }
        return false;
    }

    /**
     * True when some elected risk has the factor's covered-risk code, the factor's codValor as
     * CPMod, and the value S in either case, while an empty list gives false. Example:
     * riesgoCubierto 10 with codValor 5 accepts an entry with codRCub 10, CPMod 5 and valor s.
     */
    private boolean eleccionRiesgo(List<RiesgoCubiertoElegido> riesgosElegibles, Integer conceptoPrincipal, Integer riesgoCubierto) {
        for (RiesgoCubiertoElegido riesgoCubiertoElegido : riesgosElegibles) {
            if (riesgoCubiertoElegido.getCodRCub().intValue() != riesgoCubierto.intValue() || riesgoCubiertoElegido.getCPMod().intValue() != conceptoPrincipal.intValue() || !riesgoCubiertoElegido.getValor().equalsIgnoreCase("S")) continue;
            return true;
        }
        return false;
    }
}
