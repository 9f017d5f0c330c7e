/*
 * Orders Integer values ascending, returning only -1, 0 or 1; a null argument throws when unboxed.
 */
package in.velsario.tictactoe.handler;

import java.util.Comparator;

public class IntegerComparator implements Comparator<Integer> {
	@Override
	public int compare(Integer left, Integer right) {
		return left < right? -1 : (left.intValue() == right.intValue()? 0 : 1);
		
	}
}
