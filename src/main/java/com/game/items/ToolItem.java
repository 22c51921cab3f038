/*
 * Holds a tool's pos and tool_id as public fields, both set by the constructor.
 */
package com.game.items;

import com.evlabex.gdxui.TextButton;

public class ToolItem  {
	public int pos;
	public int tool_id;
	public ToolItem(int pos,int tool_id) {
		super();
		this.pos = pos;
		this.tool_id = tool_id;
		new TextButton();
	}
	private void getImage(int tool_id){
		switch (tool_id) {
		case 0:

			break;

		}
	}
}
