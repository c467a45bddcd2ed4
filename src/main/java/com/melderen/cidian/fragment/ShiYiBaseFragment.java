/*
 * Renders the sections of one idiom's detail page, each from a field of the shared bean, into
 * styled text on the protected views that subclasses bind. Lists of related idioms are split, and
 * each name the database knows becomes a link that opens DetailChengyuActivity with the name under
 * the extra key "bean". The source and citation sections are turned from HTML into plain text and
 * then scanned one character at a time. The scan turns number markers into coloured italic spans
 * and "&name.jpg;" tokens into inline asset images. The distinctions and story sections load extra
 * text from assets and hide their views when nothing is found.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.DetailChengyuActivity;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.utils.AssetsUtil;
import com.melderen.cidian.utils.DensityUtil;
import com.melderen.cidian.utils.XmlParser;
import com.melderen.cidiancn.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiYiBaseFragment extends BaseFragment {
	
	/**
	 * The idiom every init method reads; it and the bound views must be set before any init method
	 * is called, since none of them checks for null.
	 */
	protected ChengYuBean bean;
	
	// 近义
	protected TextView jinyiText;
	// 反义
	protected TextView fanyiText;
	// 参考
	protected TextView cankaoText;
	// 典源
	protected RelativeLayout dianyuanTitleLayout;
	protected TextView dianyuanText;
	protected ImageView dianyuanArrowImage;
	// 典故
	protected RelativeLayout dianguTitleLayout;
	protected TextView dianguText;
	protected ImageView dianguArrowImage;
	// 数证
	protected RelativeLayout shuzhengTitleLayout;
	protected TextView shuzhengText;
	protected ImageView shuzhengArrowImage;
	// 用法
	protected RelativeLayout yongfaTitleLayout;
	protected TextView yongfaText;
	protected ImageView yongfaArrowImage;
	// 辨识整体
	protected RelativeLayout bianshiTitleLayout;
	protected ImageView bianshiArrowImage;
	protected TextView bianshiText;
	// 释义总标题
	protected LinearLayout shiyiLayout;	  
	protected RelativeLayout shiyiTitleLayout;
	protected ImageView shiyiArrowImage;
	// 故事
	protected RelativeLayout gushiTitleLayout;
	protected TextView gushiText;
	protected ImageView gushiArrowImage;
	
	// 初始化近义
	protected void initJinyiText() {
		// The label resource goes in first and the built list is appended after it, so the label
		// stays in front; the text is split on ASCII commas and joined back with the full-width
		// "，".
		jinyiText.setText(R.string.jinyi);
		
		String text = Html.fromHtml(bean.getJinyi()).
				toString();
		String[] strs = text.split(","); 
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for(int i = 0; i < strs.length; i++) {
			final String chengyu = strs[i]; 
			SpannableString ss = new SpannableString(chengyu);
			// Only names found by DBManager.isHaveThisChengYu get a link and the 26sp size; other
			// names are copied as plain text, and every item costs one database lookup.
			if(DBManager.isHaveThisChengYu(getActivity(), chengyu)) {
				// 1.设置clickable
	        	OnClickListener listener = new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
						Bundle bundle = new Bundle();
						// The detail screen receives the idiom text itself under the key "bean",
						// the same key every link in this class uses.
						bundle.putString("bean", chengyu);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
	    			}
	    		};
				ss.setSpan(new Clickable(listener), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        	
	        	// 2.设置字体大小
	        	ss.setSpan(new AbsoluteSizeSpan(26, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			sb.append(ss);
			// The separator goes only between items: "a,b,c" becomes "a，b，c", with nothing after
			// the last item.
			if(i < strs.length - 1) {
				sb.append("，");
			}
		}
		jinyiText.append(sb);
	}
	
	// 初始化反义
	protected void initFanyiText() {
		// Works like initJinyiText but reads the bean's fanyi field and uses the fanyi label.
		fanyiText.setText(R.string.fanyi);
		
		String text = Html.fromHtml(bean.getFanyi())
				.toString();
		String[] strs = text.split(","); 
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for(int i = 0; i < strs.length; i++) {
			final String chengyu = strs[i]; 
			SpannableString ss = new SpannableString(chengyu);
			if(DBManager.isHaveThisChengYu(getActivity(), chengyu)) {
				// 1.设置clickable
	        	OnClickListener listener = new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bean", chengyu);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
	    			}
	    		};
				ss.setSpan(new Clickable(listener), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        	
	        	// 2.设置字体大小
	        	ss.setSpan(new AbsoluteSizeSpan(26, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			sb.append(ss);
			if(i < strs.length - 1) {
				sb.append("，");
			}
		}
		fanyiText.append(sb);
	}
	
	// 初始化参考
	protected void initCankaoText() {
		cankaoText.setText(R.string.cankao);
		
		// Newlines become commas before the split, so each line is its own item: "a\nb,c" gives
		// the three items a, b and c.
		String text = Html.fromHtml(bean.getCankao().
    			replace("\n", ","))
    			.toString();
		String[] strs = text.split(","); 
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for(int i = 0; i < strs.length; i++) {
			final String chengyu = strs[i]; 
			SpannableString ss = new SpannableString(chengyu);
			if(DBManager.isHaveThisChengYu(getActivity(), chengyu)) {
				// 1.设置clickable
	        	OnClickListener listener = new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bean", chengyu);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
	    			}
	    		};
				ss.setSpan(new Clickable(listener), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        	
	        	// 2.设置字体大小
	        	ss.setSpan(new AbsoluteSizeSpan(26, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			sb.append(ss);
			if(i < strs.length - 1) {
				sb.append("，");
			}
		}
		cankaoText.append(sb);
	}
	
	// 初始化典源
	protected void initDianyuanText() {
		dianyuanText.setText("");
		
		String dianyuan = DBManager.decodeText(bean.getDianyuan());
		Log.e("ok", dianyuan);
		// Counts "<li>" tags by the length they remove divided by the tag length 4: two tags
		// shorten the string by 8, so lCount is 2.
		int lCount = (dianyuan.length() - dianyuan.replaceAll("<li>", "").length()) / 4;
		// Each pass replaces the first tag still left, so the items are numbered in order as
		// "(1)", "(2)", and so on.
		for(int i = 0; i < lCount; i++) {
			dianyuan = dianyuan.replaceFirst(
					"<li>", 
					"("+ (i + 1) + ")");
		}
		
		// After the HTML is parsed, the annotation heading is rewritten into the bracketed form
		// that the "〔" branch below looks for, and each "※" is moved onto a new line.
		String cs = Html.fromHtml(dianyuan)
				.toString()
				.replace("注解：", "〔注解〕")
				.replace("※", "\n※")
				;
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// This is -1 when there is no annotation heading; the "(n)" branch only runs after the
		// heading, so numbers produced from <li> tags before it stay plain.
		int index = cs.indexOf("〔注解〕");
		int idx = 0;
		// Each branch either adds one styled token and moves idx past it with continue, or falls
		// through to copy the single character at idx.
		while(idx < cs.length()) {
			String str = cs.charAt(idx) + "";
			// A run of digits followed at once by ">" (for example "12>") becomes one coloured
			// italic span and idx moves 3 places; a run followed by any other character is copied
			// plain, one character at a time.
			if(strIsInteger(str)) {
				// 数字编号类型 1>
				boolean result = false;
				for(int j = idx + 1; j < cs.length(); j++) {
					if(strIsInteger(cs.charAt(j) + "")) {
						continue;
					} else if(">".equals(cs.charAt(j) + "")) {
						String s = cs.substring(idx, j + 1);
						idx += j - idx + 1;
						SpannableString ss = new SpannableString(s + "");
						ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zongse)), 0, ss.length(), 
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);	
			        	ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						sb.append(ss);
						result = true;
						break;
					} else {
						break;
					}
				}
				if(result) {
					continue;
				}
			} else if(index != -1 && idx > index && "(".equals(str)) {
				boolean result = false;
				// (1)
				for(int j = idx + 1; j < cs.length(); j++) {
					if(strIsInteger(cs.charAt(j) + "")) {
						continue;
					} else if(")".equals(cs.charAt(j) + "")) {
						String s = cs.substring(idx, j + 1);
						s = s.replace("(", "\n").replace(")", "> ");
						idx += j - idx + 1;
						SpannableString ss = new SpannableString(s + "");
						ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);	
			        	ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						sb.append(ss);
						result = true;
						break;
					} else {
						break;
					}
				}
				if(result) {
					continue;
				}
			}else if("〔".equals(str)) {
				boolean result = false;
				for(int j = idx + 1; j < cs.length(); j++) {
					if(!"〕".equals(cs.charAt(j) + "")) {
						continue;
					} else {
						String s = cs.substring(idx, j + 1);
						if("〔注解〕".equals(s)) {
							idx += j - idx + 1;
							SpannableString ss = new SpannableString(s + "");
							ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);	
				        	sb.append(ss);
				        	result = true;
							break;
						} else {
							break;
						}
					}
				}
				if(result) {
					continue;
				}
			} else if("&".equals(str)) {
				boolean result = false;
				str = cs.substring(idx + 1);
				if(str.contains(".jpg;")) {
					str = str.substring(0, str.indexOf(".jpg;"));
					Drawable d = null;
					try {
						d = new BitmapDrawable(AssetsUtil.getImageFromAssetsFile(
								getActivity(), 
								"dict_idioms_pic/" 
								+ str + ".jpg"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(d != null) {
						// The image is drawn as a square 20 units wide, multiplied by the scale
						// DensityUtil reports.
						d.setBounds(0, 0,
								(int) (20 * DensityUtil.getInstance(getActivity()).getScale()),
								(int) (20 * DensityUtil.getInstance(getActivity()).getScale()));
						ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  
						// The ImageSpan needs one character to sit on; the "1" is drawn as the
						// image and not as text.
						SpannableString spanString = new SpannableString("1");  
						spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
						sb.append(spanString);
						
						str = str + ".jpg;";
						// This skips the "&", the name and ".jpg;": for "&ab.jpg;" at idx 5, str
						// is "ab.jpg;" (7 chars), so idx becomes 13, just past the ";".
						idx = idx + str.length() + 1;
						result = true;
					}
				}
				if(result) {
					continue;
				}
			}
			// str may have been overwritten by the "&" branch, so the current character is read
			// again before it is copied.
			str = cs.charAt(idx) + "";
			SpannableString ss = new SpannableString(str + "");  
			sb.append(ss);
			
			idx += 1;
		}
		dianyuanText.append(sb);
	}
	private boolean strIsInteger(String str){
		// Counts only ASCII '0' to '9' (char codes 48 to 57) as digits; an empty string and
		// full-width digits give false.
		if(TextUtils.isEmpty(str)) {
			return false;
		}
		for(int i = 0; i < str.length(); i++) {
			if(str.charAt(i) < 48 || str.charAt(i) > 57) {
				return false;
			}
		}
		return true;
	}
	
	// 初始化典故
	protected void initDianguText() {
		// Unlike the source section, this one only expands "&name.jpg;" image tokens; every other
		// character is copied unchanged.
		dianguText.setText("");
		
		String cs = Html.fromHtml(DBManager.decodeText(bean.getDiangu()))
				.toString();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		int idx = 0;
		while(idx < cs.length()) {
			String str = cs.charAt(idx) + "";
			if("&".equals(str)) {
				boolean result = false;
				str = cs.substring(idx + 1);
				if(str.contains(".jpg;")) {
					str = str.substring(0, str.indexOf(".jpg;"));
					Drawable d = null;
					try {
						d = new BitmapDrawable(AssetsUtil.getImageFromAssetsFile(
								getActivity(), 
								"dict_idioms_pic/" 
								+ str + ".jpg"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(d != null) {
						d.setBounds(0, 0,
								(int) (20 * DensityUtil.getInstance(getActivity()).getScale()),
								(int) (20 * DensityUtil.getInstance(getActivity()).getScale()));
						ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  
						SpannableString spanString = new SpannableString("1");  
						spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
						sb.append(spanString);
						
						str = str + ".jpg;";
						idx = idx + str.length() + 1;
						result = true;
					}
				}
				if(result) {
					continue;
				}
			}
			str = cs.charAt(idx) + "";
			SpannableString ss = new SpannableString(str);  
			sb.append(ss);
			
			idx += 1;
		}
		dianguText.append(sb);
	}
	
	// 初始化数证
	protected void initShuzhengText() {
		shuzhengText.setText("");
		
		String shuzheng = DBManager.decodeText(bean.getShuzheng());
		// Counts "<p>" tags by the removed length divided by 3, then numbers them in order, so the
		// first tag becomes "1> " and the second "2> ".
		int lCount = (shuzheng.length() - shuzheng.replaceAll("<p>", "").length()) / 3;
		for(int i = 0; i < lCount; i++) {
			shuzheng = shuzheng.replaceFirst(
					"<p>", 
					String.format("%d> ", (i + 1)));
		}
		
		String cs = Html.fromHtml(shuzheng)
				.toString();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		
		int idx = 0;
		while(idx < cs.length()) {
			String str = cs.charAt(idx) + "";
			if(strIsInteger(str)) {
				// 数字编号类型 1>
				boolean result = false;
				for(int j = idx + 1; j < cs.length(); j++) {
					if(strIsInteger(cs.charAt(j) + "")) {
						continue;
					} else if(">".equals(cs.charAt(j) + "")) {
						String s = cs.substring(idx, j + 1);
						idx += j - idx + 1;
						SpannableString ss = null;
						// The first marker, "1>", is added without a line break; every other
						// marker gets a newline in front, so each numbered citation starts a new
						// line.
						if("1>".equals(s)) {
							ss = new SpannableString(s);
						} else {
							ss = new SpannableString("\n" + s);
						}
						ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);		        	
			        	ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						sb.append(ss);
						result = true;
						break;
					} else {
						break;
					}
				}
				if(result) {
					continue;
				}
			}
			// Characters that String.trim removes (space, newline and control characters) are
			// dropped, so line breaks come only from the markers above.
			if(TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
				idx += 1;
				continue;
			}
			str = cs.charAt(idx) + "";
			SpannableString ss = new SpannableString(str + "");  
			sb.append(ss);
			
			idx += 1;
		}
		shuzhengText.append(sb);
	}
	
	// 初始化用法
	protected void initYongfaText() {
		yongfaText.setText("");
		
		// The raw field is trimmed before it is passed to DBManager.decodeText and parsed as HTML.
		String yongfa = DBManager.decodeText(bean.getYongfa().trim());
		String cs = Html.fromHtml(yongfa)
				.toString();
		// A blank line is inserted before each Chinese ordinal heading from 二、 to 六、, which puts
		// the numbered usage points into separate paragraphs.
		if (cs.contains("二、")) {
		    cs = cs.replace("二、", "\n\n二、");
        }
        if (cs.contains("三、")) {
		    cs = cs.replace("三、", "\n\n三、");
        }
        if (cs.contains("四、")) {
		    cs = cs.replace("四、", "\n\n四、");
        }
        if (cs.contains("五、")) {
		    cs = cs.replace("五、", "\n\n五、");
        }
        if (cs.contains("六、")) {
            cs = cs.replace("六、", "\n\n六、");
        }
		// The example heading must be there and not at position 0; otherwise the whole text is
		// shown plain, with no numbered examples.
		int index = cs.indexOf("例句");
        if (index > 0) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            String cs1 = cs.substring(0, index);
            SpannableString ss1 = new SpannableString(cs1);
            sb.append(ss1);

            String tmp = "〔例句〕";
		    SpannableString ss = new SpannableString(tmp);
		    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			sb.append(ss);

			// The two characters of the heading are skipped, since the bracketed heading added
			// above replaces them.
			String cs2 = cs.substring(index + 2);
			String[] lists = cs2.split("\n");
			int k = 1;
			for (int i = 0; i < lists.length; i++) {
				String str = lists[i];
				if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
				    continue;
                }
                // Each non-blank line after the heading gets its own number, counted by k, so
                // blank lines use no numbers.
                tmp = String.format(Locale.getDefault(), "\n%d> %s", k, str);
				ss = new SpannableString(tmp);
				// The span always covers 4 characters: that is "\n1> " when k has one digit, but
				// only "\n10>" once k reaches 10.
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, 4,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(ss);
				k++;
			}
			yongfaText.append(sb);
		} else {
            yongfaText.setText(cs);
		}
	}
	
	// 初始化辨识
	protected void initBianshiText() {
		// The asset name is taken from three characters after "『" up to "』" in the bianshi field.
		String name = bean.getBianshi().substring(
				bean.getBianshi().indexOf("『") + 3, 
				bean.getBianshi().indexOf("』"));
		String json = AssetsUtil.getBianshi(getActivity(), name);
		// With no distinction data in assets, only the text view is hidden; its title layout is
		// not changed here.
		if (TextUtils.isEmpty(json)) {
            bianshiText.setVisibility(View.GONE);
		    return;
        }
		try {
			bianshiText.setText("");

			JSONObject obj = new JSONObject(json);
	        String cys = obj.optString("cys");
	        String same = obj.optString("same");
	        String different = obj.optString("different");
	        // getJSONArray throws if "example" is missing, so the catch below is reached and
	        // nothing is appended to the cleared text.
	        JSONArray example = obj.getJSONArray("example");
	        
	        SpannableStringBuilder sb = new SpannableStringBuilder();
	        String tmp = "";
	        // The "cys" value holds two idiom names separated by "!@#"; a value without the
	        // separator shows no name line.
	        if(!TextUtils.isEmpty(cys) && cys.contains("!@#")) {
	        	// 1
	        	if(bean.getChengyu().equals(cys.split("!@#")[0]) || 
	        			!DBManager.isHaveThisChengYu(getActivity(), cys.split("!@#")[0])) {
					SpannableString ss = new SpannableString(cys.split("!@#")[0]);
					ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					sb.append(ss);
		        	sb.append(" | ");
	        	} else {
	        		final String chengyu = cys.split("!@#")[0];
	        		// tmp remembers the linked name so the examples below can link it too; when
	        		// both names are linked, the second one wins.
	        		tmp = chengyu;
	        		SpannableString ss = new SpannableString(cys.split("!@#")[0]);
	        		OnClickListener listener = new OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
	        				Bundle bundle = new Bundle();
	        				bundle.putString("bean", cys.split("!@#")[0]);
	        				intent.putExtras(bundle);
	        				getActivity().startActivity(intent);
	        			}
	        		};
	        		ss.setSpan(new Clickable(listener), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        		// Only the first name gets the 23sp size; the second link keeps the default
	        		// size.
	        		ss.setSpan(new AbsoluteSizeSpan(23, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					sb.append(ss);
		        	sb.append(" | ");
	        	}
				// 2
	        	if(bean.getChengyu().equals(cys.split("!@#")[1]) || 
	        			!DBManager.isHaveThisChengYu(getActivity(), cys.split("!@#")[1])) {
					SpannableString ss = new SpannableString(cys.split("!@#")[1]);
					ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					sb.append(ss);
	        	} else {
	        		final String chengyu = cys.split("!@#")[1];
              tmp = chengyu;
	        		SpannableString ss = new SpannableString(cys.split("!@#")[1]);
	        		OnClickListener listener = new OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
	        				Bundle bundle = new Bundle();
	        				bundle.putString("bean", cys.split("!@#")[1]);
	        				intent.putExtras(bundle);
	        				getActivity().startActivity(intent);
	        			}
	        		};
	        		ss.setSpan(new Clickable(listener), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
					sb.append(ss);
	        	}
	        }
	        if(!TextUtils.isEmpty(same)) {
				// The "same" and "different" parts each get a coloured heading on a new paragraph,
				// followed by their text unstyled.
				SpannableString ss = new SpannableString("\n\n" + getResources().getString(R.string.same) + "\n");
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(ss);
	        	sb.append(new SpannableString(same));
	        }
	        if(!TextUtils.isEmpty(different)) {
				SpannableString ss = new SpannableString("\n\n" + getResources().getString(R.string.different) + "\n");
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(), 
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(ss);
	        	sb.append(new SpannableString(different));
	        }
			if(example != null && example.length() > 0) {
				SpannableString ss = new SpannableString("\n\n" + getResources().getString(R.string.example));
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0, ss.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(ss);

				for(int i = 0; i < example.length(); i++) {
					String str = "\n" + example.getString(i) + "\n";
					ss = new SpannableString(str);
		        	// An example that contains the linked name gets a link on the first place that
		        	// name appears; if not, the first place the current idiom appears is coloured, and
		        	// any other example is shown plain.
		        	if(!TextUtils.isEmpty(tmp) && str.contains(tmp)) {
              final String bsChengyu = tmp;
		        		// 1.设置clickable
		        		OnClickListener listener = new OnClickListener() {
		        			@Override
		        			public void onClick(View v) {
		        				Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
		        				Bundle bundle = new Bundle();
		        				bundle.putString("bean", bsChengyu);
		        				intent.putExtras(bundle);
		        				getActivity().startActivity(intent);
		        			}
		        		};
		        		// Only the first match is marked: with str "\nAB AB\n" and tmp "AB", the
		        		// link covers characters 1 to 3.
		        		ss.setSpan(new Clickable(listener), str.indexOf(tmp), 
                                str.indexOf(tmp) + tmp.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		        		
		        		sb.append(ss);
	        		} else if(str.contains(bean.getChengyu())) {
	        			// 设置字体颜色
		        		ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)),
                                str.indexOf(bean.getChengyu()),
                                str.indexOf(bean.getChengyu()) + bean.getChengyu().length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        				
		        		sb.append(ss);
	        		} else {
		        		sb.append(ss);
	        		}
				}
			}
			bianshiText.append(sb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化故事
	protected void initGushiText() {
		// Both views start hidden and are shown only when a story file is found and its content is
		// not empty.
		gushiText.setVisibility(View.GONE);
		gushiTitleLayout.setVisibility(View.GONE);
		
		List<GuShiBean> lists = XmlParser.parsePinYin(getActivity());
		String fileName = null;
		// The loop variable hides the field, so the current idiom must be read as this.bean; the
		// first entry that matches decides the file.
		for(GuShiBean bean : lists) {
			if(!TextUtils.isEmpty(bean.getChengyu()) && this.bean.getChengyu().equals(bean.getChengyu())) {
				fileName = bean.getFile();
				break;
			}
		}
		
		if(!TextUtils.isEmpty(fileName)) {
			String content = AssetsUtil.getChengYuGuShi(getActivity(), fileName)
					.trim();
			if(!TextUtils.isEmpty(content)) {
				gushiText.setVisibility(View.VISIBLE);
				gushiTitleLayout.setVisibility(View.VISIBLE);
				
				gushiText.setText("");
				SpannableStringBuilder sb = new SpannableStringBuilder();
				int i = 0;
				while(i < content.length()) {
					String str = content.charAt(i) + "";
					// An opening quote starts a search for the next closing quote; the quoted text
					// is linked only when it is another idiom the database knows.
					if("“".equals(str)) {
						boolean result = false;
						int j = i + 1;
						for(; j < content.length(); j++) {
							if("”".equals(content.charAt(j) + "")) {
								result = true;
								break;
							}
						}
						if(result) {
							final String name = content.substring(i + 1, j);
							if (!this.bean.getChengyu().equals(name) &&
                                    DBManager.isHaveThisChengYu(getActivity(), name)) {
								// This moves i past the closing quote: for an opening quote at 10
								// and a closing one at 14, i becomes 15.
								i = i + (j - i) + 1;
								SpannableString ss = new SpannableString(name);
								// 1.设置clickable
								OnClickListener listener = new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("bean", name);
										intent.putExtras(bundle);
										getActivity().startActivity(intent);
									}
								};
								ss.setSpan(new Clickable(listener), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
								// The quote marks are added back as plain text around the link, so
								// only the name itself can be tapped.
								sb.append("“");
								sb.append(ss);
								sb.append("”");
								continue;
							}
						}
					}
					// A quote with no closing match, or whose text is not linked, is copied as one
					// character, and the scan goes on inside the quotes.
					sb.append(new SpannableString(content.charAt(i) + ""));
					i += 1;
				}
				gushiText.append(sb);
			}
		}
	}

	/**
	 * Wraps an OnClickListener as a clickable text span, so the same listener code can be used for
	 * every link made in this class.
	 */
	private class Clickable extends ClickableSpan implements OnClickListener {
		private final OnClickListener mListener;

		public Clickable(OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Every link is drawn in blue_color without an underline, whatever text colour the
			// view itself uses.
			ds.setColor(ContextCompat.getColor(getActivity(), R.color.blue_color));
			ds.setUnderlineText(false);
		}
	}
}
