/*
 * No-op implementation of TitleBar.ElementPressedListener: every callback is empty, so a subclass
 * overrides only the events it needs.
 */
package elearning.common.titlebar;

public class DefaultTitlebarLPressedListener implements TitleBar.ElementPressedListener{

	@Override
	public void leftPressed() {
		
	}

	@Override
	public void rightPressed() {
		
	}

	@Override
	public void dropPressed() {
		
	}

	@Override
	public void editChanged(CharSequence s) {

	}

	@Override
	public void centerPressed() {

	}

}
