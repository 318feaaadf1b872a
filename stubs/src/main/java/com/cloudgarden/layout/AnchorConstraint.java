// Stand-in for com.cloudgarden.layout.AnchorConstraint (the constraint of AnchorLayout): only the members the plug-in calls.
package com.cloudgarden.layout;

/**
 * Where the four sides of a component go in an AnchorLayout. A side of type 1 (relative) is placed
 * at that many thousandths of the parent's width or height, measured from the left or top; a side
 * of type 2 (absolute) that many pixels in from the parent's same side; any other type leaves the
 * side to the component's bounds.
 */
public class AnchorConstraint {

	static final int RELATIVE = 1;
	static final int ABSOLUTE = 2;

	final int top, right, bottom, left;
	final int topType, rightType, bottomType, leftType;

	public AnchorConstraint(int top, int right, int bottom, int left, int topType, int rightType,
			int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topType = topType;
		this.rightType = rightType;
		this.bottomType = bottomType;
		this.leftType = leftType;
	}
}
