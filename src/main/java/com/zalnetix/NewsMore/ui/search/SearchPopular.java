/*
 * Fetches popular search terms as an RSS XML feed through AQuery and shows the title of each item
 * in a RecyclerView. The popular list is shared with RecyclerAdapter, so the network callback
 * fills it in place and then notifies the adapter. Tapping a term copies it into SearchActivity's
 * keyword field, runs the search and hides dragView, the same as the keyword tab.
 */
package com.zalnetix.NewsMore.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.SearchActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPopular extends Fragment {
	public View           root ;
	/**
	 * The same list object the adapter reads; the feed callback refills it in place.
	 */
	public List<String>   popular          = new ArrayList<String>();
	/**
	 * Kept in a field so the async callback can notify it after refilling popular.
	 */
	public RecyclerAdapter recyclerAdapter;

	/**
	 * 인기 검색어 
	 */
	public class RecyclerAdapter extends RecyclerView.Adapter{
		public int        layout;
		public  List<String>   items = new ArrayList<String>();
		public View       emptyView;
		
		public RecyclerAdapter(Context context, int layout, View emptyView, List<String> items) {
			this.layout = layout;
			this.items = items;
			this.emptyView  = emptyView;
		}
		@Override
		public int getItemCount() {
			return items.size();
		}		
		
	    public class ViewHolder extends RecyclerView.ViewHolder {
	        public  TextView      keyword;
	        public ViewHolder(View view) {
	            super(view);
	            keyword = view.findViewById(R.id.keyword);
	        }
	    }
	    
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    View   view = LayoutInflater.from(parent.getContext()).inflate(this.layout, parent, false);
	        return new ViewHolder(view);
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
			ViewHolder holder = (ViewHolder) viewHolder;						
			try {
				// Each bind sets emptyView from the current item count; when there are items it is
				// hidden and the row gets its text and click handler.
				if(getItemCount()==0){
					emptyView.setVisibility(View.VISIBLE);
				}else{
					emptyView.setVisibility(View.GONE);
					holder.keyword.setText(items.get(position));
					holder.keyword.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							// position is captured at bind time and read again when the row is
							// tapped.
							SearchActivity activity = (SearchActivity) getActivity();
							
							String key = items.get(position);
							activity.keyword.setText(key);
							activity.search(activity.keyword);
							activity.dragView.setVisibility(View.GONE);
						}						
					});
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}	

	/*
	 * 노출될 뷰설정
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		RecyclerView    list          = this.root.findViewById(R.id.list_popular);
		
        list.setAdapter(recyclerAdapter = new RecyclerAdapter(getContext(), R.layout.list_keyword, this.root.findViewById(R.id.empty_view), this.popular));

		// The request runs in the background, and its body is handed to the callback parsed as
		// XmlDom.
		AQuery aq = new AQuery(getContext());
		// 인기 검색어
		aq.ajax("https://trends.google.co.kr/trends/trendingsearches/daily/rss?geo=KR", XmlDom.class, new AjaxCallback<XmlDom>(){
			@Override
			public void callback(String url, XmlDom xml, AjaxStatus status) {
				// Clearing first stops a repeated load from adding duplicates; if xml is null the
				// list stays empty, but the adapter is still notified.
				popular.clear();
				
				if(xml!=null){
					List<XmlDom> items = xml.tags("item");
					for(Iterator<XmlDom> iterator = items.iterator(); iterator.hasNext(); ){
						XmlDom entry = iterator.next();
						// Only the title text of each item element is kept, in feed order.
						String title = entry.text("title");
						popular.add(title);
					}
				}
				recyclerAdapter.notifyDataSetChanged();
			}
		});
	}

	/*
	 * XML 생성
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with attachToRoot false; the fragment returns root itself and later reads views
		// from it.
		root = inflater.inflate(R.layout.search_popular, container, false);

		return root;
	}
}
