/*
 * Shows the keywords stored in DB as an expandable list of Key groups, each holding Keyword
 * children, and opens SearchActivity either for a tapped keyword or empty from the search button.
 * The fragment and its KeywordAdapter share one list object, so onResume refills it in place and
 * the adapter's delete listener removes from it directly. The calls must run in order:
 * onCreateView sets root, then onActivityCreated builds db and the adapter, and only then does
 * onResume load data. Each child row has a delete icon, and its click handler deletes the keyword
 * in the database first and updates the list only if that succeeds.
 */
package com.zalnetix.NewsMore.ui.myKeyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalnetix.NewsMore.DB;
import com.zalnetix.NewsMore.R;
import com.zalnetix.NewsMore.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class MyKeywordFragment extends Fragment {

    public DB db;
    /**
     * This is the same list object the adapter holds as items, so it must be changed in place and
     * never reassigned, or the adapter would keep drawing the old list.
     */
    public List<Key> keywords = new ArrayList<>();
    public KeywordAdapter keywordAdapter;
    public ExpandableListView keywordList;
    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_my_keyword, container, false);

        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onResume depends on this instance, so it relies on onActivityCreated having run before
        // it.
        db = new DB(getContext());
        keywordList = root.findViewById(R.id.keyword_list);

        keywordAdapter = new KeywordAdapter(getContext(), R.layout.list_keyword_header,R.layout.list_keyword_child, keywords);
        keywordList.setAdapter(keywordAdapter);
        keywordList.setEmptyView(root.findViewById(R.id.empty_view));

        // On first creation the list is still empty here, so this loop expands nothing; groups
        // loaded later are expanded in onResume.
        for (int i = 0; i < keywordAdapter.getGroupCount(); i++) {
            keywordList.expandGroup(i);
        }

        keywordList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(MyKeywordFragment.this.getContext(), SearchActivity.class);
                // The two positions index the shared keywords list, which is the same data the
                // adapter draws, so the extra carries the text of the tapped row.
                intent.putExtra("KEYWORD", keywords.get(groupPosition).keywords.get(childPosition).text);
                startActivity(intent);
                return false;
            }
        });

        root.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyKeywordFragment.this.getContext(), SearchActivity.class);
                MyKeywordFragment.this.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // clear and addAll keep the list object the adapter references; assigning a new list here
        // would detach it.
        keywords.clear();
        keywords.addAll(db.keywordList());
        // getGroupCount already reflects the reloaded list, so every group, including newly loaded
        // ones, is expanded before the adapter is notified.
        for (int i = 0; i < keywordAdapter.getGroupCount(); i++) {
            keywordList.expandGroup(i);
        }
        keywordAdapter.notifyDataSetChanged();
    }

    /**
     * Adapts the shared list of Key groups to the ExpandableListView, slides rows in the first
     * time they appear, and handles deletes through deleteButton.
     */
    public class KeywordAdapter extends BaseExpandableListAdapter{

        public Context context;
        public int groupLayout;
        public int childLayout;
        public List<Key> items;
        /**
         * A separate DB instance, used only by deleteButton to delete keywords.
         */
        public DB db;

        public KeywordAdapter(Context context, int groupLayout, int childLayout, List<Key> items) {
            this.context = context;
            this.groupLayout = groupLayout;
            this.childLayout = childLayout;
            this.items = items;

            db = new DB(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).keywords.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which fits hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final Keyword keyword;
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(childLayout, null);
            }

            if(groupPosition == 0) {
                keyword = items.get(groupPosition).keywords.get(childPosition);
            } else {
                keyword =  items.get(groupPosition).keywords.get(childPosition);
            }

            if(keyword != null) {
                TextView keywordTxt = convertView.findViewById(R.id.keyword);
                ImageView deleteImg = convertView.findViewById(R.id.delete);

                try {
                    if(keywordTxt != null) {
                        keywordTxt.setText(keyword.text);
                    }

                    if(deleteImg != null) {
                        // Encodes both positions as "group-child", for example "1-3", which
                        // deleteButton splits on "-" to find the keyword this row showed when it
                        // was bound.
                        deleteImg.setTag(groupPosition + "-" + childPosition);
                        deleteImg.setOnClickListener(deleteButton);
                    }

                    // Only children of the group that last animated slide in, and each only once:
                    // after group 2 is shown, lastChildPosition is -1, so children 0, 1 and 2 each
                    // animate as they first appear, and re-binding them later does not.
                    if(groupPosition == lastGroupPosition && childPosition > lastChildPosition) {
                        Animation aniSlide = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
                        convertView.startAnimation(aniSlide);
                        lastChildPosition = childPosition;
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return items.get(groupPosition).keywords.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return items;
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(groupLayout, null);
            }

            if(items != null) {
                TextView titleTxt = convertView.findViewById(R.id.key);
                TextView countTxt = convertView.findViewById(R.id.count);
                try {
                    if(titleTxt != null) {
                        titleTxt.setText(items.get(groupPosition).k);
                    }

                    if(countTxt != null) {
                        // Shows the group's child count in brackets, for example "(3)".
                        countTxt.setText("(" + items.get(groupPosition).keywords.size() + ")");
                    }

                    // A group animates only the first time a higher position is bound, and
                    // lastChildPosition is reset to -1 so that group's children can animate in
                    // turn.
                    if(groupPosition > lastGroupPosition) {
                        Animation aniSlide = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
                        convertView.startAnimation(aniSlide);
                        lastGroupPosition = groupPosition;
                        lastChildPosition = -1;
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Animation progress markers; neither is reset when onResume reloads the data.
         */
        public int lastGroupPosition = -1;
        public int lastChildPosition = -1;

        public View.OnClickListener deleteButton = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recovers the positions stored in the tag by getChildView; both parts must be
                // integers or parseInt throws.
                int groupPosition = Integer.parseInt(view.getTag().toString().split("-")[0]);
                int childPosition = Integer.parseInt(view.getTag().toString().split("-")[1]);

                // The row is removed locally only when the database delete reports success, so the
                // list never drops an entry that is still stored.
                if(db.keywordDelete(items.get(groupPosition).keywords.get(childPosition).id)) {
                    // 결과 반영
                    items.get(groupPosition).keywords.remove(childPosition);

                    // A group with no children left is dropped so no empty header remains.
                    if(items.get(groupPosition).keywords.size() <= 0) {
                        items.remove(groupPosition);
                    }

                    notifyDataSetChanged();
                } else {
                    // On failure the list is left untouched and a long toast shows an error
                    // message.
                    Toast.makeText(context, "삭제중 오류가 발생하였습니다.", Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
