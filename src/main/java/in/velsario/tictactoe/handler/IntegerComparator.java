package in.velsario.tictactoe.handler;

import java.util.Comparator;

public class IntegerComparator implements Comparator<Integer> {
	@Override
	public int compare(Integer leftIntiger, Integer rightIntiger) {
		// intValue() compares values, not boxed references. A null argument throws when unboxed.
		return leftIntiger < rightIntiger? -1 : (leftIntiger.intValue() == rightIntiger.intValue()? 0 : 1);
		
	}
}
