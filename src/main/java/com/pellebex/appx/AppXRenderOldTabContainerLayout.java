package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

// Tab container
class AppXRenderOldTabContainerLayout extends LinearLayout implements View.OnClickListener {
	Button buttons[];
	private AbsoluteLayout tabButtons;
	private int height;
	private AppXRenderOldRenderBlock tabBlocks[];
	private int selectedTab = -1;
	private final AppXPageData pageData;

	int tabCount;

  @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      return;
    }

	  // Constructor
	public AppXRenderOldTabContainerLayout(Context context, AppXRenderOldRenderBlock renderBlock, RectF ctxRect, AppXPageData pageData) {
		super(context);
		this.pageData = pageData;
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);
	
		tabButtons = new AbsoluteLayout(context);     
		tabButtons.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels, 52, 0, 0));
	
		// Every child instruction gets an array slot, but only Tab instructions fill one, so the
		// slots for other kinds stay null.
		tabCount = renderBlock.instructions.length;
		tabBlocks = new AppXRenderOldRenderBlock[tabCount];
		buttons = new Button[tabCount];
	Integer tablayoutbgId = AppXRenderRenderUtil.imageResources.get("tablayoutbg");
  
	tabButtons.setBackgroundResource(tablayoutbgId);
	
	// The tabs split the screen width minus a 10px margin on each side. For example, 480px with 4
	// tabs gives 115px each.
	int buttonWidth = (AppXConstants.dm.widthPixels - 20)/tabCount;   
	for (int i = 0; i < tabCount; ++i)
	{
	  AppXRenderOldInstruction tabInstruction = renderBlock.instructions[i];
	  if (tabInstruction != null && tabInstruction.getInstructionId() == AppXRenderInstruction.InstructionTab)
	  {
	    String buttonLabel = tabInstruction.getText(5, "");
	    buttons[i] = new Button(context);
	    buttons[i].setText(buttonLabel);
	    buttons[i].setLayoutParams(new AbsoluteLayout.LayoutParams(buttonWidth, 60, (buttonWidth * i) + 10, 0));
	    Integer tabbgId = AppXRenderRenderUtil.imageResources.get("tabbg");
	    buttons[i].setBackgroundResource(tabbgId);
	    buttons[i].setTextSize(14);
	    buttons[i].setTextColor(Color.WHITE);
	    buttons[i].setOnClickListener(this);
	    buttons[i].setTag(new Integer(i));
	    tabButtons.addView(buttons[i]);
	    tabBlocks[i] = tabInstruction.getInnerRenderBlock(0);
	  }
	}
	
	// The first Tab starts selected; instructions before it that are not Tabs have no button.
	int firstTab = 0;
	while (buttons[firstTab] == null)
	  firstTab++;
	buttons[firstTab].setPressed(true);
	
	Integer tabbgselId = AppXRenderRenderUtil.imageResources.get("tabbgsel");
	buttons[firstTab].setBackgroundResource(tabbgselId);
	
	// Tab buttons should be added in order and in the middle
	this.addView(tabButtons);
	selectTab(firstTab); // Select the first tab
	// height was set by selectTab just above, so this line depends on coming after that call.
	ctxRect.bottom += (float) height; // Expand the height of the containing field
	}

	// Select a tab
	public void selectTab(int tabIndex) {
		if (selectedTab != tabIndex) {
			// Get rid of the current set of views hosted by this layout
			removeViews(1, getChildCount() - 1); // Leave out the top tab view (ie, buttons view)
				
			// Add the new set of views
			height = 60; // Default value in pixels
			AppXRenderOldRenderBlock grpTabBlock = tabBlocks[tabIndex]; // tab data only
			int tabDataCount = grpTabBlock.instructions.length;
			for (int i = 0; i < tabDataCount; ++i) {
				AppXRenderOldInstruction grpTabBlockInstr = grpTabBlock.instructions[i];
				if (grpTabBlockInstr != null && grpTabBlockInstr.getInstructionId() == AppXRenderInstruction.InstructionTabData) {
					AppXRenderOldRenderField renderField = new AppXRenderOldRenderField(AppXUtils.applicationContext, grpTabBlockInstr.getInnerRenderBlock(0), pageData);
					height += renderField.getBlockHeight();
					this.addView(renderField);
				}
			}
	        
			selectedTab = tabIndex;
			// We should also set the group field height
			try {
				// The parent is expected to be an old render field; any other parent type throws,
				// and the resulting exception is only printed.
				if (this.getParent()!= null)
					((AppXRenderOldRenderField)getParent()).setHeight(height);
			} catch (Exception e) {
				System.out.println("Exception in TabContainerField:"+e);
			}
		}
	}

	@Override
	public void onClick(View v) {
    // Iterates over every slot, skipping the null slots left by instructions that were not Tabs.
    for (Button button : buttons) {
      if (button == null) continue;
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
