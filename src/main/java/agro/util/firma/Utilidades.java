/*
 * Left-pads a digit string with zeros up to a minimum width; Firma uses it to pad signature
 * directories to seven digits.
 */
package agro.util.firma;

public class Utilidades {

    public static String formatNumCeros(String num, int ceros) {

        String cero = "0";
        String numOriginal = num;
        String numFinal = num;
        int tam = 0;
        int diff = 0;

        if (num.length() < ceros) {
            tam = num.length();
            // Adds one zero per missing character: "42" at width 7 becomes "0000042". Longer input
            // is returned unchanged.
            for (diff = ceros - tam; diff > 0; diff--) {
                numOriginal = cero + numOriginal;
            }
            numFinal = numOriginal;
            return numFinal;
        } else {
            return numFinal;
        }
    }
}
