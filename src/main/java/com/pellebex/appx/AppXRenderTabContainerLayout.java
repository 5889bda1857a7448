/*
 * Arranges a bar of tab buttons above the fields of the selected tab in a vertical layout. The
 * constructor builds one button for each tab instruction in the given block, selects the first
 * tab, and adds the resulting height to ctxRect.bottom for the caller. Selecting a tab replaces
 * every child after the bar with render fields built from that tab's data instructions, then asks
 * the parent field to reset its height.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Hashtable;

class AppXRenderTabContainerLayout extends LinearLayout implements View.OnClickListener {

	private int selectedTab = -1;
	int tabCount;
	private float height;
	private AppXRenderRenderBlock[] tabBlocks;
	Button[] buttons;
	private AbsoluteLayout tabButtons;
	private final AppXPageData pageData;

	public AppXRenderTabContainerLayout(Context context, AppXRenderRenderBlock block, RectF ctxRect, AppXPageData pageData) {
		super(context);
		this.pageData = pageData;
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		
		tabButtons = new AbsoluteLayout(context);
		// The bar spans the display width and is 35 pixels high; selectTab starts its height count
		// at the same 35.
		tabButtons.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels , 35, 0, 0));
		tabCount = block.instructions.length;
		tabBlocks = new AppXRenderRenderBlock[tabCount];
		buttons = new Button[tabCount];
		
		Integer tablayoutbgId = AppXRenderRenderUtil.imageResources.get("tablayoutbg");
		tabButtons.setBackgroundResource(tablayoutbgId);

		// Shares the display width, less 20, evenly among the tabs and takes 10 pixels off each.
		// With 480 pixels and 3 tabs, each tab is 460/3 - 10 = 143 wide, and tab i starts at
		// i*143+10.
		int tabWidth = (AppXConstants.dm.widthPixels - 20) / tabCount - 10;
		
		for (int i=0; i < tabCount; i++) {
			AppXRenderInstruction instr = block.instructions[i];
			// 14: tab instruction
			if (instr.getInstructionId() == AppXRenderInstruction.InstructionTab) {
				String tabName = instr.getText(5, "");
				Button button;
				buttons[i] = button = new Button(context);
				button.setText(tabName);
				button.setLayoutParams(new AbsoluteLayout.LayoutParams(tabWidth, 50, (i*tabWidth+10), 0));
				Integer tabbgId = AppXRenderRenderUtil.imageResources.get("tabbg");
				button.setBackgroundResource(tabbgId);
				button.setTextSize(14);
				button.setTextColor(Color.WHITE);
				button.setOnClickListener(this);
				// The tag keeps the instruction index, which onClick passes to selectTab.
				button.setTag(new Integer(i));
				tabButtons.addView(button);
				tabBlocks[i] = instr.getInnerRenderBlock();
			}
		}
		
		// The first tab starts selected; instructions before it that are not tabs have no button.
		int firstTab = 0;
		while (buttons[firstTab] == null)
			firstTab++;
		buttons[firstTab].setPressed(true);
		Integer tabbgselId = AppXRenderRenderUtil.imageResources.get("tabbgsel");
		buttons[firstTab].setBackgroundResource(tabbgselId);
			
		addView(tabButtons ); 	
		selectTab(firstTab);	//show first tab data
		// height now holds the first tab's content height, which is reported to the caller through
		// ctxRect.
		ctxRect.bottom += height;
	}
	
	public void selectTab(int selectedTab) {
		if (this.selectedTab != selectedTab) {
			// Child 0 is the tab bar; every later child belongs to the previously selected tab.
			removeViews(1, getChildCount()-1);
			
			height = 35;
			AppXRenderRenderBlock tabData = tabBlocks[selectedTab];
			int tabDataCount = tabData.instructions.length;
			for (int i=0; i < tabDataCount; i++) {
				AppXRenderInstruction instr = tabData.instructions[i];
				// 15: tab data instruction
				if (instr.getInstructionId() == AppXRenderInstruction.InstructionTabData) {
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					final AppXRenderRenderField renderField = new AppXRenderRenderField(AppXUtils.applicationContext, instr.getInnerRenderBlock(), pageData, params);
					// The total is the bar's 35 plus the block height of each field.
					height += renderField.getBlockHeight();
					addView( renderField);
				}
			}

			this.selectedTab = selectedTab;
			try {
			// The parent is cast to AppXRenderRenderField; any failure, including a parent of
			// another type, is printed and then ignored.
			if(getParent() !=null)
				((AppXRenderRenderField)getParent()).resetHeight();
			}catch(Exception e){
				System.out.println("Exception in TabContainerField:"+e);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		// Slots for instructions that are not tabs are null and are skipped.
		for (Button button : buttons) {
			if (button == null)
				continue;
			Integer tabbgId = AppXRenderRenderUtil.imageResources.get("tabbg");
			button.setBackgroundResource(tabbgId);
		}
		Integer tabbgselId = AppXRenderRenderUtil.imageResources.get("tabbgsel");
		v.setBackgroundResource(tabbgselId);
		Integer tabIndex = (Integer) v.getTag();
		selectTab(tabIndex);
	}

	public float getInitializedHeight() {
		return height;
	}
	
}
