/*
 * Holds one promoted app or task as parsed data, plus helpers that pick media for display. Video
 * choice runs in two steps: hasVideo requires videoenable to be 1 and at least one video whose
 * condition passes ConditionUtils.app, and getRandomVideo narrows the passing videos to the
 * highest priority before drawing one at random. Image helpers resolve each imgurl against
 * Constant.currentDomain and ask ImgLoader whether that URL is cached. cacheImage fills the cache
 * with at most one image per type, and the random image pickers return only cached entries, so
 * they return null until some image is cached.
 */
package com.tellelor.sdk.adboost.model;

import com.fineboost.core.plugin.Constant;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ImgLoader;
import com.fineboost.utils.LocalUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 推广数据模型
 */
public class SelfAdData implements Serializable, Cloneable {

	private static final long serialVersionUID = -2411396001395229608L;
	public String pub_account;
	public String pageid;
	// 落地页名称
	public String page;
	// 广告类型
	public String adtype;

	// 应用标题
	public String title;
	// 应用描述
	public String sdesc;
	public String ldesc;
	public int videoenable;
	public List<SelfVideoInfo> video=new ArrayList<SelfVideoInfo>();
	public List<SelfImageInfo> img=new ArrayList<SelfImageInfo>();
	public String iconurl;

	/**
	 * Counted in seconds: for follow tasks, TaskData compares it with the seconds elapsed since
	 * taskStartTime.
	 */
	public int duration;// 关注任务持续时间

	public String socialid;

	/**
	 * When non-empty, each offer_ field replaces its plain counterpart (title, sdesc, ldesc) on
	 * the detail page.
	 */
	public String offer_title;
	public String offer_sdesc;
	public String offer_ldesc;
	/**
	 * Shown on the detail page multiplied by SelfConstant.exchange.
	 */
	public int coins = 1;
	public Integer weight = 1;

	public SelfMarketInfo market;

	public String name;
	public String pkgname; // 应用包名
	public String feature;
	public String action;
	public String weburl;
	public String uri;
	public String tasktype;

	/**
	 * The detail view copies this into res before showing or launching the task.
	 */
	public String icon;
	public String res;
	public String ad_pubid;
	public String condition;
	// Read by the task wall (com.sellevio.utils.task) under the same names
	public String id;
	public String detail_copy;
	public String rewards_icon;
	public boolean holidaySale;
	public long marketTime;

	// 执行任务过程中的数据
	public long taskStartTime;
	/**
	 * 判断是否有视频
	 * @return 返回是否可用视频
     */
	public boolean hasVideo(){
	    // Only the exact value 1 enables video; any other value, including the default 0, returns
	    // false before the list is looked at.
	    if(videoenable!=1){
	        return false;
        }
		if(video!=null&&video.size()>0){
			for(SelfVideoInfo info:video){
				if(ConditionUtils.app(info.condition,null, null, null)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 获取随机视频结构
	 * @return 返回视频结构
     */
	public SelfVideoInfo getRandomVideo(){
		List<SelfVideoInfo> temps=new ArrayList<SelfVideoInfo>();

		if(video!=null&&video.size()>0){
			for(SelfVideoInfo info:video){
				if(ConditionUtils.app(info.condition,null, null, null)){
					temps.add(info);
				}
			}
		}

		// maxPriority starts at -1, so if every passing priority is below -1 all entries are
		// removed and null is returned; each priority must be non-null because the comparison
		// unboxes it. Example: passing videos with priorities 2, 5, 5 keep the two 5s, and one of
		// them is drawn.
		int maxPriority=-1;
		for (int i = 0; i < temps.size(); i++) {
			if(temps.get(i).priority>maxPriority){
				maxPriority=temps.get(i).priority;
			}
		}

		// The index advances only when nothing is removed, since remove(j) shifts the next element
		// into slot j.
		for (int j = 0; j < temps.size();) {
			if(temps.get(j).priority!=maxPriority){
				temps.remove(j);
				continue;
			}
			j++;
		}

		if(temps.size()>0){
			int j = new Random().nextInt(temps.size());
			return temps.get(j);
		}
		return  null;
	}

	/**
	 * 是否存在指定图片类型
	 * @param imgType 图片类型
     */
	public boolean hasImageByType(String imgType){
		// img and imgType must both be non-null here: the list is iterated directly and equals is
		// called on imgType.
		for(SelfImageInfo info : img){
			if(imgType.equals(info.imgtype)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回是否有指定类型的缓存图片
     */
	public boolean hasImageExists(String imgType){
		for(SelfImageInfo info : img){
			if(imgType.equals(info.imgtype)){
				// Caching is judged on the resolved URL, not on the raw imgurl.
				String url = Constant.getUrlResource(Constant.currentDomain, info.imgurl);
				if (ImgLoader.getInstance().exists(url)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 返回是否有缓存图片
	 */
	public boolean hasImageExists(){
		for(SelfImageInfo info : img){
			String url = Constant.getUrlResource(Constant.currentDomain, info.imgurl);
			if (ImgLoader.getInstance().exists(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回指定类型的随机已缓存图片结构
     */
	public SelfImageInfo getRandomImageByType(String imgType){
		List<SelfImageInfo> temps=new ArrayList<SelfImageInfo>();
		if(img!=null&&img.size()>0){
			for(SelfImageInfo info:img){
				if(imgType.equals(info.imgtype)){
					String url = Constant.getUrlResource(Constant.currentDomain, info.imgurl);
					if (ImgLoader.getInstance().exists(url)) {
						temps.add(info);
					}
				}
			}
		}
		if(temps.size()>0){
			int j = new Random().nextInt(temps.size());
			return temps.get(j);
		}
		return  null;
	}
	/**
	 * 返回随机已缓存图片结构
	 */
	public SelfImageInfo getRandomImage(){
		List<SelfImageInfo> temps=new ArrayList<SelfImageInfo>();
		if(img!=null&&img.size()>0){
			for(SelfImageInfo info:img){
				String url = Constant.getUrlResource(Constant.currentDomain, info.imgurl);
				if (ImgLoader.getInstance().exists(url)) {
					temps.add(info);
				}
			}
		}
		if(temps.size()>0){
			int j = new Random().nextInt(temps.size());
			return temps.get(j);
		}
		return  null;
	}
	/**
	 * 缓存指定广告数据的图片资源
	 */
	public void cacheImage() {
		// Images typed "l" and "p" are handled separately, and at most one uncached image of each
		// type is requested per call; e.g. three uncached "l" images and none of type "p" start a
		// single download.
		if(img!=null&&img.size()>0){
			List<SelfImageInfo> temps_l=new ArrayList<SelfImageInfo>();
			List<SelfImageInfo> temps_p=new ArrayList<SelfImageInfo>();
			for(SelfImageInfo info : img){
				if("l".equals(info.imgtype)){
					String url = Constant.getUrlResource(Constant.currentDomain, info.imgurl);
					if (!ImgLoader.getInstance().exists(url)) {
						temps_l.add(info);
					}
				}
				if("p".equals(info.imgtype)){
					String url = Constant.getUrlResource(Constant.currentDomain, info.imgurl);
					if (!ImgLoader.getInstance().exists(url)) {
						temps_p.add(info);
					}
				}
			}
			if(temps_l.size()>0){
				int i = LocalUtils.getRandomNumber(temps_l.size());
				String url = Constant.getUrlResource(Constant.currentDomain, temps_l.get(i).imgurl);
				if (!ImgLoader.getInstance().exists(url)) {
					DLog.d("image download url=>" + url);
					ImgLoader.getInstance().cacheImg(url);
				}
			}
			if(temps_p.size()>0){
				int i = LocalUtils.getRandomNumber(temps_p.size());
				String url = Constant.getUrlResource(Constant.currentDomain, temps_p.get(i).imgurl);
				if (!ImgLoader.getInstance().exists(url)) {
					DLog.d("image download url=>" + url);
					ImgLoader.getInstance().cacheImg(url);
				}
			}

		}
	}

	@Override
	public String toString() {
		return "[name]=" + name + " [pkgname]=" + pkgname;
	}

	@Override
	protected Object clone(){
		try {
			// Object.clone gives a shallow copy, so the clone shares the video, img and market
			// objects with the original.
			return super.clone();
		}catch (Throwable t){
			throw rethrow(t);
		}
	}
	/**
	 * The unchecked cast to T lets any Throwable escape without wrapping or a throws clause; the
	 * RuntimeException return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t; // rely on vacuous cast
	}
}
