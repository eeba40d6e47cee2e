/*
 * Adapts an SWT Composite to the layout engine's container view by casting the wrapped component
 * back to Composite in each method. Children are read from the Composite on every call, so results
 * follow later additions or removals.
 */
package net.miginfocom.swt;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *  Wraps an SWT Composite so that the ContainerWrapper interface can
 * query it for information.
 */

public final class SwtContainerWrapper extends SwtComponentWrapper implements ContainerWrapper {

	public SwtContainerWrapper(Composite c) {
		super(c);
	}

	/**
	 * Each call builds fresh wrappers, one per child, in the Composite's current child order.
	 */
	public ComponentWrapper[] getComponents() {
		Control[] comps = ((Composite) getComponent()).getChildren();
		ComponentWrapper[] cw = new ComponentWrapper[comps.length];
		for (int i = 0; i < cw.length; i++) {
			cw[i] = new SwtComponentWrapper(comps[i]);
		}
		return cw;
	}

	public int getComponentCount() {
		return ((Composite) getComponent()).getChildren().length;
	}

	public Object getLayout() {
		return ((Composite) getComponent()).getLayout();
	}

	@Override
	public int getComponentType(boolean disregardScrollPane) {
		// Always reports a container, whatever the flag says.
		return TYPE_CONTAINER;
	}

	/**
	 * Left-to-right unless the RIGHT_TO_LEFT style bit is set on the Composite.
	 */
	public boolean isLeftToRight() {
		return (((Composite) getComponent()).getStyle() & SWT.RIGHT_TO_LEFT) == 0;
	}

	/**
	 * 	no implementation
	 */
	public final void paintDebugCell(int x, int y, int width, int height) {
	}
}
