/*
 * Backs an expandable list in which groups hold children that can be ticked, and the adapter
 * itself is the click listener for every tick view. The bind methods put the ChildModel or
 * ChildGroupModel on each clickable view as its tag. onClick reads that tag, flips the selected
 * flag (for a group, on all its children too) and refreshes. Each group's own flag is recomputed
 * from its children whenever the group row is drawn, and getList collects the ticked children
 * across all groups.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.ChildGroupModel;
import com.minerex.jytteacher.all.model.ChildModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeAddChildGroupAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List<ChildGroupModel> list = new ArrayList<ChildGroupModel>();

	public NoticeAddChildGroupAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the content only for a non-null list; null keeps the old groups but still
	 * refreshes.
	 */
	public void setList(List<ChildGroupModel> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}
	/**
	 * Merges the ticked children of all groups into a map keyed by child id, so a child ticked in
	 * two groups appears once, with the name from the last group scanned. The result is rebuilt as
	 * new ChildModel objects with selected set to 1, in the map's iteration order rather than
	 * group order. For example, child 7 ticked in groups A and B plus child 9 in B gives two
	 * entries, 7 and 9.
	 */
	public List<ChildModel> getList() {
		Map<Integer, String> allChild = new HashMap<Integer, String>();
		for (ChildGroupModel cGroup : list) {
			for (ChildModel cModel : cGroup.getChildList()) {
				if (cModel.getSelected() == 1) {
					allChild.put(cModel.getChildID(), cModel.getChildName());
				}
			}
		}
		List<ChildModel> list = new ArrayList<ChildModel>(allChild.size());
		for (int key : allChild.keySet()) {
			ChildModel cModel = new ChildModel();
			cModel.setSelected(1);
			cModel.setChildID(key);
			cModel.setChildName(allChild.get(key));
			list.add(cModel);
		}
		return list;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		ChildGroupModel childGroup = this.list.get(groupPosition);
		return childGroup.getChildList().size();
	}

	@Override
	public ChildModel getChild(int groupPosition, int childPosition) {
		ChildGroupModel groupItem = this.list.get(groupPosition);
		return groupItem.getChildList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildModel model = getChild(groupPosition, childPosition);
		ChildItemHolder itemHolder;
		// Listeners and fixed layout settings are applied only when a row is inflated. The name,
		// tick background and tags are reset on every bind because the view may have belonged to
		// another child.
		if (convertView != null) {
			itemHolder = (ChildItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_noticeadd_child_item, parent, false);
			itemHolder = new ChildItemHolder();

			itemHolder.imgChildPic = (ImageView) convertView.findViewById(R.id.imgPic);
			itemHolder.tvChildName = (TextView) convertView.findViewById(R.id.tvName);
			itemHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			itemHolder.btnOK = (TextView) convertView.findViewById(R.id.btnOK);
			itemHolder.btnOK.setBackgroundResource(R.drawable.noticeaddchild_no);
			itemHolder.imgChildPic.setVisibility(View.GONE);

			itemHolder.tvChildName.setOnClickListener(this);
			itemHolder.btnOK.setOnClickListener(this);

			itemHolder.layout.setBackgroundResource(R.drawable.comment_item);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvChildName.setText(model.getChildName());
		if(model.getSelected() == 0){
			itemHolder.btnOK.setBackgroundResource(R.drawable.noticeaddchild_no);
		}else {
			itemHolder.btnOK.setBackgroundResource(R.drawable.noticeaddchild_ok);
		}
		// Both clickable views carry the model, so onClick can change it without knowing any
		// positions.
		itemHolder.tvChildName.setTag(model);
		itemHolder.btnOK.setTag(model);
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ChildGroupModel getGroup(int groupPosition) {
		return list == null ? null : this.list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ChildGroupModel model = this.list.get(groupPosition);
		GroupItemHolder itemHolder = null;
		if (convertView != null) {
			itemHolder = (GroupItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.noticeaddchildgroup_item, parent, false);
			itemHolder = new GroupItemHolder();
			itemHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
			itemHolder.tvGroupOK = (TextView) convertView.findViewById(R.id.tvGroupOK);
			itemHolder.tvGroupOK.setOnClickListener(this);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvGroupName.setText(model.getGroupName() + "(" + model.getChildList().size() + ")");
		// A group counts as selected only when it has children and every one of them is ticked: 3
		// of 3 gives 1, 2 of 3 gives 0, and an empty group always gives 0.
		int gSelect = 0;
		for (ChildModel cModel : model.getChildList()) {
			if (cModel.getSelected() == 1) {
				gSelect++;
			}
		}
		if (gSelect == model.getChildList().size() && gSelect > 0) {
			model.setSelected(1);
		} else {
			model.setSelected(0);
		}
		if (model.getSelected() == 0) {
			itemHolder.tvGroupOK.setBackgroundResource(R.drawable.setting_no);
		} else {
			itemHolder.tvGroupOK.setBackgroundResource(R.drawable.setting_ok);
		}
		itemHolder.tvGroupOK.setTag(model);
		return convertView;
	}

	/**
	 * Child rows are not selectable as list items; taps are handled only by the listeners on the
	 * name and tick views.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onClick(View v) {
		ChildModel cModel;
		ChildGroupModel gModel;
		// Tapping a child's name or its tick button toggles the same flag. A group tick sets the
		// group and all its children to the opposite of the group's current state, and the refresh
		// redraws both levels.
		switch (v.getId()) {
			case R.id.tvName:
				cModel = (ChildModel) v.getTag();
				if (cModel.getSelected() == 0) {
					cModel.setSelected(1);
				} else {
					cModel.setSelected(0);
				}
				notifyDataSetChanged();
				break;
			case R.id.btnOK:
				cModel = (ChildModel) v.getTag();
				if (cModel.getSelected() == 0) {
					cModel.setSelected(1);
				} else {
					cModel.setSelected(0);
				}
				notifyDataSetChanged();
				break;
			case R.id.tvGroupOK:
				gModel = (ChildGroupModel) v.getTag();
				if (gModel.getSelected() == 0) {
					gModel.setSelected(1);
					for (ChildModel cgModel : gModel.getChildList()) {
						cgModel.setSelected(1);
					}
				} else {
					gModel.setSelected(0);
					for (ChildModel cgModel : gModel.getChildList()) {
						cgModel.setSelected(0);
					}
				}
				notifyDataSetChanged();
				break;
		}

	}

	class ChildItemHolder {
		public ImageView imgChildPic;
		public TextView tvChildName;
		public LinearLayout layout;
		public TextView btnOK;
	}

	class GroupItemHolder {
		public TextView tvGroupName;
		public TextView tvGroupOK;
	}
}
