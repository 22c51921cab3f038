/*
 * Declares how Role objects are added, removed and looked up, by key or by rid.
 */
package com.evdevel.Screen.Transitions;

import com.evdevel.xyxm.GameActor.Role;

import java.util.List;

public interface World {

	public void borth(Role role);
	public void death(Role role);
	public Role findRole(Integer key);
	public List<Role> findRoles(int rid);

}
