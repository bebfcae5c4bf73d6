/*
 * Tests CoberturasModulo.getCoberturasModulo, which keeps the module rows whose factors match a
 * livestock policy: a factor matches the explotacion field by field, with 999 matching any value
 * as the expected rows show, or, when elegible is S, matches a covered risk the policy chose.
 * poliza builds the fixed policy, factor builds one factor and filas the candidate rows numbered
 * from 1. The factor list passed in is changed in place, so tests that reuse it must allow for
 * that.
 */
package agro.util.modulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.agroseguro.contratacion.Cobertura;
import es.agroseguro.contratacion.ObjetosAsegurados;
import es.agroseguro.contratacion.Poliza;
import es.agroseguro.contratacion.datosvariables.AutorizacionEspecial;
import es.agroseguro.contratacion.datosvariables.CalificacionSaneamiento;
import es.agroseguro.contratacion.datosvariables.DatosVariables;
import es.agroseguro.contratacion.datosvariables.Destino;
import es.agroseguro.contratacion.datosvariables.DuracionPeriodoProductivo;
import es.agroseguro.contratacion.datosvariables.Pureza;
import es.agroseguro.contratacion.datosvariables.RiesgoCubiertoElegido;
import es.agroseguro.contratacion.datosvariables.TipoAseguradoGanado;
import es.agroseguro.contratacion.explotacion.Animales;
import es.agroseguro.contratacion.explotacion.CapitalAsegurado;
import es.agroseguro.contratacion.explotacion.Explotacion;
import es.agroseguro.contratacion.explotacion.GrupoRaza;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoberturasModuloTest {

	/** Póliza de la línea 401, módulo 1, con una explotación de especie 1, régimen 2 y destino 3 */
	static Poliza poliza(Integer plan) {
		Poliza poliza = new Poliza();
		poliza.setPlan(plan);
		poliza.setLinea(401);
		Cobertura cobertura = new Cobertura();
		cobertura.setModulo("1");
		cobertura.setDatosVariables(new DatosVariables());
		// Risk 7 is chosen with a lowercase s and risk 8 declined with N; the first test expects
		// the s to count as chosen.
		cobertura.getDatosVariables().getRiesgCbtoEleg().add(new RiesgoCubiertoElegido(5, 7, "s"));
		cobertura.getDatosVariables().getRiesgCbtoEleg().add(new RiesgoCubiertoElegido(5, 8, "N"));
		poliza.setCobertura(cobertura);
		Explotacion explotacion = new Explotacion();
		explotacion.setEspecie(1);
		explotacion.setRegimen(2);
		explotacion.setDatosVariables(new DatosVariables());
		explotacion.getDatosVariables().setDest(new Destino(3));
		GrupoRaza grupo = new GrupoRaza();
		grupo.setGrupoRaza(4);
		CapitalAsegurado capital = new CapitalAsegurado();
		capital.setTipo(5);
		Animales animal = new Animales();
		animal.setTipo(6);
		capital.getAnimales().add(animal);
		grupo.getCapitalAsegurado().add(capital);
		explotacion.getGrupoRaza().add(grupo);
		poliza.setObjetosAsegurados(new ObjetosAsegurados());
		poliza.getObjetosAsegurados().getAny().add(explotacion);
		return poliza;
	}

	static FactoresModulo factor(int fila, int especie, int destino, String elegible, int riesgo) {
		// Unnamed fields are set to 999 except group 4 and animal type 6, which equal the
		// policy's, and tipoFila T plus fila lets a result be traced back to its factor.
		FactoresModulo factor = new FactoresModulo();
		factor.setFila(fila);
		factor.setEspecie(especie);
		factor.setRegimenManejo(999);
		factor.setGrupoRaza(4);
		factor.setTipoCapital(999);
		factor.setTipoAnimal(6);
		factor.setAutorizacionEspecial(999);
		factor.setDestino(destino);
		factor.setPureza(999);
		factor.setCalificacionSaneamiento(999);
		factor.setDuracionPeriodoProductivo(999);
		factor.setTipoAseguradoGanado(999);
		factor.setElegible(elegible);
		factor.setNivelEleccion("C");
		factor.setCodValor(5);
		factor.setRiesgoCubierto(riesgo);
		factor.setTipoFila("T" + fila);
		return factor;
	}

	static List<FilasModulo> filas(int numero) {
		List<FilasModulo> filas = new ArrayList<FilasModulo>();
		for (int i = 1; i <= numero; i++) {
			FilasModulo fila = new FilasModulo();
			fila.setFila(new BigDecimal(i));
			// Every candidate row starts elegible, so any false in a result was set by
			// getCoberturasModulo.
			fila.setElegible(true);
			filas.add(fila);
		}
		return filas;
	}

	@Test
	public void filasDeLasExplotacionesYRiesgosElegidos() throws Exception {
		List<FactoresModulo> factores = new ArrayList<FactoresModulo>();
		factores.add(factor(1, 1, 999, "N", 0));   // coincide con la explotación
		factores.add(factor(2, 9, 999, "N", 0));   // otra especie
		factores.add(factor(3, 999, 999, "S", 7)); // riesgo elegido
		factores.add(factor(4, 999, 999, "S", 8)); // riesgo no elegido
		factores.add(factor(5, 1, 3, "N", 0));     // mismo destino
		factores.add(factor(6, 1, 4, "N", 0));     // otro destino
		// With impresion true, row 1 is put first with an empty tipoFila; a factor with fila n
		// yields row n + 1 with its tipoFila, elegible only for S. Factors 1, 3 and 5 give rows 2,
		// 4 and 6; factor 2 (especie 9), 4 (risk 8 declined) and 6 (destino 4 against 3) drop out.
		List<FilasModulo> filas = new CoberturasModulo().getCoberturasModulo(poliza(2024), factores, filas(7), true);

		assertEquals(4, filas.size());
		assertEquals(1, filas.get(0).getFila().intValue());
		assertFalse(filas.get(0).isElegible());
		assertEquals("", filas.get(0).getTipoFila());
		assertEquals(2, filas.get(1).getFila().intValue());
		assertFalse(filas.get(1).isElegible());
		assertEquals("T1", filas.get(1).getTipoFila());
		assertEquals(4, filas.get(2).getFila().intValue());
		assertTrue(filas.get(2).isElegible());
		assertEquals(6, filas.get(3).getFila().intValue());
		// Only the three matching factors remain in the list afterwards.
		assertEquals(3, factores.size());
	}

	@Test
	public void sinImpresionNoSeAñadeLaFilaUno() throws Exception {
		List<FactoresModulo> factores = new ArrayList<FactoresModulo>();
		factores.add(factor(1, 1, 999, "N", 0));
		// Without impresion, row 1 is not added and factor 1 alone gives row 2.
		List<FilasModulo> filas = new CoberturasModulo().getCoberturasModulo(poliza(2024), factores, filas(3), false);
		assertEquals(1, filas.size());
		assertEquals(2, filas.get(0).getFila().intValue());
	}

	@Test
	public void unDatoQueLaExplotacionNoTieneNoCoincideTrasOtraPoliza() throws Exception {
		CoberturasModulo coberturas = new CoberturasModulo();
		Poliza completa = poliza(2024);
		DatosVariables datos = ((Explotacion) completa.getObjetosAsegurados().getAny().get(0)).getDatosVariables();
		// All five optional explotacion values are set to 1, matching the factor that asks for 1
		// in each.
		datos.setAutEsp(new AutorizacionEspecial(1));
		datos.setPureza(new Pureza(1));
		datos.setCalSanea(new CalificacionSaneamiento(1));
		datos.setDurPerPro(new DuracionPeriodoProductivo(1));
		datos.setTAseGan(new TipoAseguradoGanado(1));
		FactoresModulo todos = factor(1, 1, 3, "N", 0);
		todos.setAutorizacionEspecial(1);
		todos.setPureza(1);
		todos.setCalificacionSaneamiento(1);
		todos.setDuracionPeriodoProductivo(1);
		todos.setTipoAseguradoGanado(1);
		List<FactoresModulo> factores = new ArrayList<FactoresModulo>();
		factores.add(todos);
		assertEquals(1, coberturas.getCoberturasModulo(completa, factores, filas(3), false).size());

		Poliza sinDestino = poliza(2024);
		((Explotacion) sinDestino.getObjetosAsegurados().getAny().get(0)).getDatosVariables().setDest(null);
		// factores still holds only the factor kept by the previous call; a second is added, and
		// both require destino 3.
		factores.add(factor(1, 1, 3, "N", 0));
		try {
			// The same CoberturasModulo is reused, so nothing read from the first policy may carry
			// over: with no destino neither factor matches and the call throws.
			coberturas.getCoberturasModulo(sinDestino, factores, filas(3), false);
			fail("la explotación no tiene el destino que pide el factor");
		} catch (ModuloSinFilasExcepcion e) {
		}
	}

	@Test
	public void polizaVaciaYModuloSinFilas() throws Exception {
		Poliza vacia = poliza(2024);
		vacia.getObjetosAsegurados().getAny().clear();
		try {
			// A policy with no explotacion raises PolizaIncorrectaExcepcion, even with an empty
			// factor list.
			new CoberturasModulo().getCoberturasModulo(vacia, new ArrayList<FactoresModulo>(), filas(2), true);
			fail();
		} catch (PolizaIncorrectaExcepcion e) {
		}
		List<FactoresModulo> factores = new ArrayList<FactoresModulo>();
		factores.add(factor(2, 9, 999, "N", 0));
		try {
			// When no factor matches, the call throws ModuloSinFilasExcepcion instead of returning
			// row 1 alone, even with impresion true.
			new CoberturasModulo().getCoberturasModulo(poliza(2024), factores, filas(3), true);
			fail();
		} catch (ModuloSinFilasExcepcion e) {
		}
	}
}
