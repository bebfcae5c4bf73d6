package agro.util;

public class Numeros  {
	
    /**
     * Compara dos números de tipo Double con una precisión determinada 
     * num1 == num2 => 0
     * num1 > num2 => 1
     * num1 < num2 => -1</p>
     * @param n1 Primer Numero
     * @param n2 Segundo Número
     * @param precision Número de Decimales a Comparar.
     * @return Igualdad 0, Mayor Que 1 Menor que -1.
     */
	public static int comparar(double num1, double num2, int precision)
	{
		// For example, comparar(1.004, 1.0049, 2) scales to 100.4 and 100.49. Both round to 100,
		// so the result is 0. Math.round saturates at the long limits, so huge values compare
		// equal.
		double factor = Math.pow(10, precision);
		long lnum1 = Math.round(num1*factor);
		long lnum2 = Math.round(num2*factor);
		if (lnum1 == lnum2) return 0;
		else if (lnum1 > lnum2) return 1;
		else return -1;
	}  
	
	/**
	 * Redondear un número a la precisión especificada.
	 * @param numero Número a redondear.
	 * @param precision Es el número de decimanes
	 * @return Un número de tipo double redondeado a la precisión que se haya especificado.
	 */
	
	public static double redondear(double numero, int precision) {
	    // Math.round rounds halves toward positive infinity. For example, redondear(-0.125, 2)
	    // gives round(-12.5) = -12, so the result is -0.12.
	    double factor = Math.pow(10, precision);
		// En este punto el valor factor almacena el 10 elevado au nª decimales
	    return Math.round(numero*factor) / factor; 
	}
	
}
