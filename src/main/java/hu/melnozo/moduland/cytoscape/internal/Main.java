/*
 * Prints the program directory reported by Programs.getProgramDir to standard output.
 */
package hu.melnozo.moduland.cytoscape.internal;

public class Main {

	public static void main(String[] args) {
		System.out.println("programdir: "+Programs.getProgramDir());
	}
}
