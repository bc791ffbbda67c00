/*
 * Prints a fixed dotted string to standard output and does nothing else.
 */
package air.com.leworld.torvavio;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.0.36");
	}
}
