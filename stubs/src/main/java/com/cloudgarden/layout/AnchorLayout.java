// Stand-in for com.cloudgarden.layout.AnchorLayout (a Swing layout manager): only the members the plug-in calls.
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component by its AnchorConstraint; components without one keep their bounds.
 */
public class AnchorLayout implements LayoutManager2 {

	private final Map<Component, AnchorConstraint> constraints = new HashMap<Component, AnchorConstraint>();

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof AnchorConstraint)
			constraints.put(comp, (AnchorConstraint) constraint);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		for (Component c : parent.getComponents()) {
			AnchorConstraint ac = constraints.get(c);
			if (ac == null)
				continue;
			Rectangle b = c.getBounds();
			Dimension pref = c.getPreferredSize();
			int[] x = span(ac.left, ac.leftType, ac.right, ac.rightType, width, b.x - in.left,
					b.width > 0 ? b.width : pref.width);
			int[] y = span(ac.top, ac.topType, ac.bottom, ac.bottomType, height, b.y - in.top,
					b.height > 0 ? b.height : pref.height);
			c.setBounds(in.left + x[0], in.top + y[0], x[1], y[1]);
		}
	}

	/**
	 * Start and length along one axis of the given size; free sides keep the current start or
	 * length.
	 */
	private static int[] span(int start, int startType, int end, int endType, int size, int curStart, int curLength) {
		Integer from = side(start, startType, size, false);
		Integer to = side(end, endType, size, true);
		if (from != null && to != null)
			return new int[] { from, Math.max(0, to - from) };
		if (from != null)
			return new int[] { from, curLength };
		if (to != null)
			return new int[] { to - curLength, curLength };
		return new int[] { curStart, curLength };
	}

	/** The position of one side, measured from the start of the axis; null when it is free. */
	private static Integer side(int value, int type, int size, boolean farSide) {
		if (type == AnchorConstraint.RELATIVE)
			return size * value / 1000;
		if (type == AnchorConstraint.ABSOLUTE)
			return farSide ? size - value : value;
		return null;
	}

	/**
	 * The box around every component at its current bounds (which include the left and top insets)
	 * or, when it has none, its preferred size.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int w = 0;
		int h = 0;
		for (Component c : parent.getComponents()) {
			Rectangle b = c.getBounds();
			Dimension pref = c.getPreferredSize();
			w = Math.max(w, b.x + (b.width > 0 ? b.width : pref.width));
			h = Math.max(h, b.y + (b.height > 0 ? b.height : pref.height));
		}
		Insets in = parent.getInsets();
		return new Dimension(w + in.right, h + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
