/*
 * Shows the user's saved keywords, loaded from DB, as an expandable list with one header per Key
 * and one row per Keyword beneath it. KeywordAdapter and the fragment hold the same list object,
 * so a row the adapter deletes is also gone when the child-click handler looks up a position. A
 * delete icon removes the keyword from DB first and then from the list. Tapping a row copies its
 * text into SearchActivity's keyword field, runs the search and hides dragView. onCreateView must
 * set root before onActivityCreated reads views from it.
 */
package com.zalnetix.NewsMore.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalnetix.NewsMore.DB;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.SearchActivity;
import com.zalnetix.NewsMore.ui.myKeyword.Key;
import com.zalnetix.NewsMore.ui.myKeyword.Keyword;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyword extends Fragment {
	public View root ;
	/**
	 * Replaced in onActivityCreated by the list from DB, and that same object is given to the
	 * adapter.
	 */
	public List<Key>           keywords = new ArrayList<Key>();
	
	/*
	 * 내가 설정한 키워드
	 */
	public class KeywordAdapter extends BaseExpandableListAdapter {
	    public Context context;
	    public int groupLayout;
	    public int childLayout;
	    public List<Key> items;
	    public DB db;
	    
		/**
		 * items is kept as a reference, not copied, so the adapter's removals change the
		 * fragment's keywords list too; the adapter opens its own DB for deletes.
		 */
		public KeywordAdapter(Context context, int groupLayout, int childLayout, List<Key> items) {
			this.context = context;
			
			this.groupLayout = groupLayout;
			this.childLayout = childLayout;
			
			this.items = items;

			this.db = new DB(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.items.get(groupPosition).keywords;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			
			// No group reaches zero here in practice, because the delete handler drops a group
			// once its last keyword is removed.
			return this.items.get(groupPosition).keywords.size();
		}
		
		public View.OnClickListener deleteButton = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tag holds "group-child"
				int groupPosition = Integer.parseInt(v.getTag().toString().split("-")[0]);
				int childPosition = Integer.parseInt(v.getTag().toString().split("-")[1]);
								
				// The in-memory list changes only if the DB delete returns true, so the list stays
				// in step with the stored rows.
				if(db.keywordDelete(items.get(groupPosition).keywords.get(childPosition).id)){
					items.get(groupPosition).keywords.remove(childPosition);
					// An emptied group is removed so no header is left with a "(0)" count.
					if(items.get(groupPosition).keywords.size()<= 0){
						items.remove(groupPosition);
					}
	        		// Redraws the rows, which rewrites every delete tag with its new position;
	        		// removals shift the indexes of later rows and groups.
	        		notifyDataSetChanged();
				}
				else{
					// The list is left untouched when the delete fails.
					Toast.makeText(context, "삭제중 오류가 발생하였습니다.", Toast.LENGTH_LONG).show();
				}
			}
		};

	    @Override
	    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	    {

	        View v = convertView;
	        // A recycled row is reused; only a missing one is inflated.
	        if(v == null){
	            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v =  inflater.inflate(this.childLayout,null);
	        }

	        Keyword item = null;
	        if(groupPosition==0){
	            item =this.items.get(groupPosition).keywords.get(childPosition);
	        }else{
	            item =this.items.get(groupPosition).keywords.get(childPosition);
	        }
	       

	        if(item != null){
	            TextView keywordTxt = v.findViewById(R.id.keyword);
	            ImageView deleteImg =  v.findViewById(R.id.delete);
	            try {
	                if(keywordTxt!=null){
	                    keywordTxt.setText(item.text);
	                }
	                if(deleteImg!=null){
	                    // The tag and listener are reset on every bind because a recycled view may
	                    // carry an old row's position.
	                    deleteImg.setTag(groupPosition+"-"+childPosition);
	                    deleteImg.setOnClickListener(this.deleteButton);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return v;  
	    }

	    @Override
	    public Object getGroup(int i) {
	        return this.items;
	    }

	    @Override
	    public int getGroupCount() {
	        return this.items.size();
	    }

	    @Override
	    public long getGroupId(int i) {
	        return i;
	    }

	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	    {
	        View v = convertView;

	        if(v == null){
	            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v =  inflater.inflate(this.groupLayout,null);
	        }

	        if(this.items!=null){
	            TextView titleTxt = v.findViewById(R.id.key); 
	            TextView countTxt = v.findViewById(R.id.count);
	            try {
	                if(titleTxt!=null){
	                    titleTxt.setText(this.items.get(groupPosition).k);
	                }
	                if(countTxt!=null){
	                    // The header shows the group's size in brackets, for example "(3)".
	                    countTxt.setText("("+this.items.get(groupPosition).keywords.size()+")");
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }

	        return v;  
	    }

	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }

	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }

	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        // Ids are plain positions, which is why hasStableIds returns false.
	        return childPosition;
	    }
	}
	/*
	 * 노출될 뷰설정
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	    // root was set by onCreateView, which runs before this method.
	    ExpandableListView	list = root.findViewById(R.id.keyword_list);

		DB db = new DB(getContext());
		keywords =  db.keywordList();

		KeywordAdapter adapter = new KeywordAdapter(getContext(), R.layout.list_keyword_header, R.layout.list_keyword_child, keywords);
		list.setAdapter( adapter );
		list.setEmptyView(root.findViewById(R.id.empty_view));

	    // Every group starts expanded so all keywords are visible at once.
	    for(int i=0; i < adapter.getGroupCount(); i++){
	    	list.expandGroup(i);    
	    }
	    list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The cast needs the host activity to be a SearchActivity.
				SearchActivity activity = (SearchActivity) getActivity();
				String key = keywords.get(groupPosition).keywords.get(childPosition).text;
				activity.keyword.setText(key);
				activity.search(activity.keyword);
				activity.dragView.setVisibility(View.GONE);			
				// Returning false leaves the click unconsumed, so the list's own default handling
				// still runs.
				return false;
			}
				
		});
	}

	/*
	 * XML 생성
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.search_keyword, container, false);

		return root;
	}
}
