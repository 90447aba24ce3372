/*
 * Builds a sectioned country picker list. Countries are sorted by pinyin with CountryComparator,
 * grouped into CountryLabel sections by the initial of their Chinese name, and flattened so that
 * each section takes one header row followed by its countries. Positions map to rows by walking
 * the labels and adding count plus one per section; getItemViewType, getCountry and
 * getSectionIndex all repeat this walk. getItemViewType also fills letterIndex with each header's
 * position, and clicks go out through CountryClickListener to the handler given at construction.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.entity.Country;
import com.lorvelix.entity.CountryLabel;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeAdapter extends BaseAdapter{

    private static final String TAG = CountryCodeAdapter.class.getSimpleName();
    Handler handler;
    protected Context context;
    protected List<Country> countries;
    protected List<CountryLabel> labels;
    /**
     * Maps a header's letter, as a one-character string, to its absolute list position. For
     * example, "A" maps to 2 when the pinned section holds one row.
     */
    protected Map<String,Integer> letterIndex;
    private int headerMode = 0;/*0 列表顶部添加置顶分组,1 不添加*/

    public CountryCodeAdapter(List<Country> contries, Context context,Handler handler) {
        this.countries = contries;
        this.context = context;
        this.handler = handler;
        letterIndex = new HashMap<>();
        // Builds the sections right away. The list given to the constructor is sorted in place, so
        // the caller sees it reordered.
        buildLabels();
    }

    /**
     * Shows the given countries; mode 0 puts the pinned group on top, mode 1 (a search result)
     * leaves it out.
     */
    public void refresh(List<Country> countries, int mode) {
        this.countries = countries;
        this.headerMode = mode;
        // Old letters are dropped here because getItemViewType only adds or overwrites keys.
        letterIndex.clear();
        buildLabels();
        notifyDataSetChanged();
    }

    public Map<String,Integer> getLetterIndex() {
        return letterIndex;
    }

    /**
     * Rebuilds labels from countries. Each label's count and persons must match, since all
     * position math reads label.count. A null countries list leaves labels untouched.
     */
    private void buildLabels(){
        if(countries == null)
            return;
        //排序
        Collections.sort(countries,new CountryComparator(this));
        //清空标签,防止标签重复
        if(labels != null){
            labels.clear();
        }else{
            labels = new ArrayList<>();
        }
        //这里添加置顶分组
        char refer = 'A';
        int k = 0;
        if(headerMode == 0){
            CountryLabel hotLabel = new CountryLabel();
            hotLabel.index = '\u2606';
            hotLabel.count = 1;
            Country hot = new Country();
            hot.cname="中国";hot.ename="China"; hot.phoneCode="86";
            hotLabel.persons.add(hot);
            labels.add(hotLabel);
        }
        ArrayList<PinyinHelper.PinyinToken> pinyinTokens;
        int length = countries.size();
        //创建分组
        for(int i=0;i<length;i++){
            char index;
            Country cly = countries.get(i);
            String name = cly.cname;//判断首字母时，只放中文
            if(TextUtils.isEmpty(name))
            {
                index = '#';
            }
            else
            {
                // The initial is the first token's uppercased initial for a type 2 token and the
                // first letter of its pinyin otherwise. An empty name, no tokens, or a non-letter
                // result all fall into '#'.
                pinyinTokens = PinyinHelper.getInstance().toTokens(name);
                if(pinyinTokens.size() > 0)
                {
                    index = pinyinTokens.get(0).type == 2 ?
                            pinyinTokens.get(0).initial.toUpperCase().charAt(0) : pinyinTokens.get(0).pinyin.toUpperCase().charAt(0);
                }
                else
                {
                    index = '#';
                }
            }
            if(!Character.isLetter(index))
            {
                index = '#';
            }
            // A new label starts whenever the initial changes from the previous country, and k
            // tracks the last label. Mode 1 skips the first increment because there is no pinned
            // label.
            if(i!=0 && index == refer){
                labels.get(k).persons.add(cly);
                labels.get(k).count+=1;
            }else{
                CountryLabel label = new CountryLabel();
                label.index = index;
                label.count = 1;
                label.persons.add(cly);
                labels.add(label);
                refer = index;
                if(headerMode == 0 || i != 0){
                    k++;
                }
            }
        }

        // getItemViewType is called here only for its side effect of recording each header
        // position in letterIndex.
        length = getCount();
        for(int i=0;i<length;i++){
            getItemViewType(i);
        }
    }

    @Override
    public int getCount() {
        return (countries == null ?0:countries.size())
                + (labels == null ? 0:labels.size());
    }

    /**
     * 返回当前列表项item的类型,0表示分组标题栏，1表示item列表项
     */
    @Override
    public int getItemViewType(int position) {
        // Walks the sections adding count plus one each; a position equal to a running start is a
        // header. With sections of 1, 3 and 2 rows, headers sit at 0, 2 and 6, so position 3 stays
        // type 1 while position 2 is type 0 and records its letter.
        int type = 1;
        if(labels!=null){
            int size = 0;
            for(int i=0;size<=position && i<labels.size();i++){
                if(size == position){
                    type = 0;
                    letterIndex.put(String.valueOf(labels.get(i).index),position);
                    break;
                }else{
                    size= size + labels.get(i).count + 1;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {

        Object object= null;
        switch (getItemViewType(position)){
            case 0:
                break;
            case 1:
                object = getCountry(position);
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the section holding position i and the offset past its header. With sections of 1, 3
     * and 2 rows, i=4 is past the first section's end at 2 and falls in the second, whose header
     * is at 2, so it returns persons.get(4-2-1), that section's second country. Returns null when
     * there are no labels or i lies past the last section.
     */
    public Country getCountry(int i){
        if(labels == null || labels.size() == 0){
            return null;
        }

        int pos = 0;
        for(int j=0;j<labels.size();j++){
            int size= pos + labels.get(j).count;
            size= size+1;
            if(i<size){
                if(j==0){
                    return labels.get(0).persons.get(i-1);
                }else{
                    size = size - labels.get(j).count - 1;
                    return labels.get(j).persons.get(i-size-1);
                }
            }
            pos = pos + labels.get(j).count + 1;
        }
        return null;
    }

    /**
     * Uses the same walk as getCountry but returns the section index. Positions past the last
     * section map to the last one, and no labels gives -1.
     */
    public int getSectionIndex(int i){
        if(labels == null || labels.size() == 0){
            return -1;
        }
        int pos = 0;    //pos指向绝对pos
        int sectionIndex=-1;   //包含i的section
        for(int j=0;j<labels.size();j++){
            int size= pos + labels.get(j).count;
            size= size+1;
            if(i<size){
                sectionIndex=j;
                break;
            }
            pos = pos + labels.get(j).count + 1;
        }
        if(sectionIndex==-1){
            sectionIndex = labels.size()-1;
        }
        return sectionIndex;
    }

    /**
     * 分组最后一项: 最后一个分组返回1，其他分组返回0；其余返回-1
     */
    private int getDividerState(Country user){
        for( int j=0; j<labels.size(); ++j ){
            CountryLabel label = labels.get(j);
            int index = label.persons.indexOf(user);
            if( index >= 0 && index == label.count-1 ){
                if(j == labels.size()-1)
                    return 1;
                else
                    return 0;
            }
        }
        return -1;
    }

    /**
     * Returns the section in which the country is the first entry, or -1 if it starts none.
     * getCountryView uses this to draw the top line above a section's first row.
     */
    private int findLabelIndex(Country user){
        int index = -1;
        for( int i=0; i<labels.size(); ++i ){
            CountryLabel label = labels.get(i);
            int j  = label.persons.indexOf(user);
            if( j == 0 ){
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // With getViewTypeCount returning 2, ListView hands back only a convertView of the
        // matching type, so header and country layouts are never mixed.
        switch (getItemViewType(position)){
            case 0://同一部首分组的头部栏目
                view = getSectionView(position, convertView, parent);
                break;
            case 1://同部首的子条目
                view = getCountryView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**
     * 获取部首头部视图
     */
    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.buddy_section, null);
        }
        TextView sectionName = (TextView) convertView.findViewById(R.id.section_name);
        sectionName.setText(String.valueOf(labels.get(getSectionIndex(position)).index));
        return convertView;
    }

    /**
     * 获取分组item项视图
     */
    protected View getCountryView(int position, View convertView, ViewGroup parent) {
        // The holder is made only on first inflation; a recycled country row already carries it as
        // its tag.
        if(convertView==null){
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.country_code_item, null);
            CountryViewHolder viewHolder = new CountryViewHolder();
            viewHolder.countryName = (TextView) convertView.findViewById(R.id.country_content);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        }
        CountryViewHolder viewHolder = (CountryViewHolder) convertView.getTag();
        Country country = (Country) getItem(position);
        viewHolder.countryName.setText(country.cname + "(+" + country.phoneCode + ")");
        // A new listener on each bind ties the click to the country now shown, not the one the
        // recycled row held before.
        convertView.setOnClickListener(new CountryClickListener(this,country));
        if (findLabelIndex(country)>=0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }
        // Rows that end a section swap the inner divider for the full bottom line, and all other
        // rows show the divider.
        if(getDividerState(country) == -1){
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        }else{
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Labels are rebuilt before each notify, so every refresh path, including setCountries,
        // sees current sections. letterIndex is not cleared here.
        buildLabels();
        super.notifyDataSetChanged();
    }

    public void setCountries(List<Country> countries, int headerMode) {
        // Copies the input, so the sort in buildLabels leaves the caller's list untouched, unlike
        // the constructor and refresh.
        this.countries = new ArrayList<>();
        this.countries.addAll(countries);
        this.headerMode = headerMode;
        notifyDataSetChanged();
    }

    /**
     * 国家条目视图
     */
    private static class CountryViewHolder{
        public TextView countryName;
        public View topLine;
        public View divider;
        public View bottomLine;
    }
}
