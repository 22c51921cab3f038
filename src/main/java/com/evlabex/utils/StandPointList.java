package com.evlabex.utils;

import com.evdevel.xyxm.GameActor.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明:  站位列表 
 */
public class StandPointList {
	private List<Role> lt = new ArrayList<Role>();
	private List<Role> lb = new ArrayList<Role>();
	private List<Role> rt = new ArrayList<Role>();
	private List<Role> rb = new ArrayList<Role>();
	/**
	 * Records which list holds each role. remove can then go straight to it, and add can skip
	 * roles already placed.
	 */
	private Map<Role, List<Role>> buf = new HashMap<Role, List<Role>>();

	/**
	 * A role already placed is ignored. The left pair is chosen only when it holds strictly fewer
	 * roles than the right pair; within a pair the shorter list takes the role, ties the bottom.
	 */
	public void add(Role mem) {
		if (!buf.containsKey(mem)) {
			List<Role> rs;
			if (lt.size() + lb.size() < rb.size() + rt.size()) {
				if (lt.size() < lb.size()) {
					rs = lt;
				} else {
					rs = lb;
				}
			} else {
				if (rt.size() < rb.size()) {
					rs = rt;
				} else {
					rs = rb;
				}
			}
			rs.add(mem);
			buf.put(mem, rs);		
		}

	}

	/**
	 * Roles never added are ignored.
	 */
	public void remove(Role mem) {
		List<Role> rs = buf.remove(mem);
		if (rs != null) {
			rs.remove(mem);
		}
	}
}
