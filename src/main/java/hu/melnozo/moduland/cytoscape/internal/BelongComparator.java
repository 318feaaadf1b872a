/*
 * Orders integer indexes into belongValues by descending value, because arg1's value is compared
 * to arg0's.
 */
package hu.melnozo.moduland.cytoscape.internal;

import java.util.Comparator;

public class BelongComparator implements Comparator<Integer>{
	Float[] belongValues ;
	public BelongComparator(Float[] belongs){
		// The array is kept by reference, so later edits to it change the ordering.
		belongValues = belongs;
	}
	@Override
	public int compare(Integer arg0, Integer arg1) {
            return belongValues[arg1].compareTo(belongValues[arg0]);
	}
	
}
