/*
 * Builds a tracking-effect helper object from an effect directory. createTrackingEffect reads
 * config.json in that directory, picks a creator by the "func" string, and each creator
 * instantiates one CGETrackingEffectHelper subclass and copies settings from the JSON into it.
 * Shared helpers turn JSON fields into a fire event, a native filter handle and arrays of media
 * file paths prefixed with the directory. Optional numeric fields are mostly read with optDouble
 * and applied only when not NaN, so absent keys leave the helper's own defaults in place. Any
 * exception thrown by a creator is caught in createTrackingEffect, which then returns null.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.util.Log;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wysaid.algorithm.Vector4;
import org.wysaid.myUtils.FileUtil;
import org.wysaid.nativePort.CGEImageFilter;

/**
 * 该类用于将 trackingeffect 的配置文件转换成对应的效果类对象
 * 请保证配置文件正确、正常
 */

public class CGETrackingEffectDataParser {


	/**
	 * Matching ignores case because the name is lowercased first, e.g. "MouthOpen" gives
	 * FireEvent_MouthOpen; null or any unrecognised name falls through to FireEvent_None rather
	 * than failing.
	 */
	static CGETrackingEffectCommon.TrackingEffectFireEvent getFireEventByName(String name) {
		if(name != null) {
			String lowerName = name.toLowerCase();
			if(lowerName.equals("mouthopen")) {
				return CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_MouthOpen;
			} else if(lowerName.equals("faceappear")) {
				return CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_FaceAppear;
			} else if(lowerName.equals("any")) {
				return CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_Any;
			}
		}
		return CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_None;
	}

	static CGETrackingEffectCommon.TrackingEffectFireEvent getEventByJson(JSONObject config) {
		// A missing "event" key reaches getFireEventByName as an unmatched name and so maps to
		// FireEvent_None.
		return getFireEventByName(config.optString("event"));
	}

	/**
	 * Compiles the "filter" string into a native filter at full intensity 1.0f; the returned long
	 * is a native handle, and the creators that check it treat 0 as no filter.
	 */
	static long getFilterByJson(JSONObject config) {
		long ret = 0l;

		String filterConfig = config.optString("filter");
		if(filterConfig != null) {
			Log.i("wysaid", "Find filter config: " + filterConfig);
			ret = CGEImageFilter.createNativeFilterByConfig(filterConfig, 1.0f);
		}
		return ret;
	}

	/**
	 * Accepts the key either as a JSON array or as a single string, so a config may write "video":
	 * "a.mp4" or "video": ["a.mp4", "b.mp4"]; with prefix "fx/" these give {"fx/a.mp4"} and
	 * {"fx/a.mp4", "fx/b.mp4"}. Returns null when the key is absent or holds an empty string, and
	 * callers that null-check then skip the setter.
	 */
	static String[] getStringArrayByJson(JSONObject config, String prefix, String key) {
		JSONArray array = config.optJSONArray(key);
		String[] ret;
		if(array != null) {
			ret = new String[array.length()];
			// Array order is kept, so the order of files in the config is the order the helper
			// receives.
			for(int i = 0; i != array.length(); ++i) {
				ret[i] = prefix + array.optString(i);
			}
		} else {
			// Reached when the key is missing or is not an array; a number or boolean value is
			// turned into its string form by optString and used as a file name.
			String value = config.optString(key);
			if(value != null && value.length() != 0)
				ret = new String[]{prefix + config.optString(key)};
			else
				ret = null;
		}
		return ret;
	}

	/**
	 * The video, image, audio and background-image lists all go through getStringArrayByJson and
	 * differ only in the key they read.
	 */
	static String[] getVideosByJson(JSONObject config, String path) {
		return getStringArrayByJson(config, path + "/", "video");
	}

	static String[] getImagesByJson(JSONObject config, String path) {
		return getStringArrayByJson(config, path + "/", "image");
	}

	static String[] getAudiosByJson(JSONObject config, String path) {
		return getStringArrayByJson(config, path + "/", "audio");
	}

	/**
	 * Shared setup for helpers that need only event, filter, images and videos; images and videos
	 * are set only when the config lists them.
	 */
	static void defaultInitHelperByConfig(CGETrackingEffectHelper ret, Context context, JSONObject config, String path) {
		ret.setFireEvent(getEventByJson(config));
		ret.setFilter(getFilterByJson(config));

		String[] images = getImagesByJson(config, path);
		if(images != null)
			ret.setImages(context, images);
		String[] videos = getVideosByJson(config, path);
		if(videos != null)
			ret.setVideos(context, videos);
	}

	static String[] getBgImagesByJson(JSONObject config, String path) {
		return getStringArrayByJson(config, path + "/", "bgimage");
	}

	 /**
	  * Converts pixel rectangles from a sprite-sheet description into fractions of the sheet size:
	  * each "sprite" entry holds four numbers, the first and third divided by "width" and the
	  * second and fourth by "height". With width 512, height 256 and entry [128, 64, 256, 128] the
	  * result is (0.25, 0.25, 0.5, 0.5). The method expects a "sprite" array to be present.
	  */
	 static Vector<Vector4> getAnimationAreas4Sprite(JSONObject config) {
	 	int imageNum = config.optInt("imagenum");

	 	// imagenum only pre-sizes the vector; the result holds exactly one entry per element of
	 	// "sprite", whatever imagenum says.
	 	Vector<Vector4> resultVector = new Vector<Vector4>(imageNum);

	 	double width = config.optDouble("width");
	 	double height = config.optDouble("height");

	 	JSONArray jsonSpriteViews = config.optJSONArray("sprite");

	 	for(int i = 0; i != jsonSpriteViews.length(); ++i) {
	 		JSONArray eachSprite = jsonSpriteViews.optJSONArray(i);
	 		Vector4 spriteView = new Vector4();
	 		spriteView.x = (float)(eachSprite.optDouble(0) / width);
	 		spriteView.y = (float)(eachSprite.optDouble(1) / height);
	 		spriteView.z = (float)(eachSprite.optDouble(2) / width);
	 		spriteView.w = (float)(eachSprite.optDouble(3) / height);
	 		resultVector.add(spriteView);
	 	}
	 	return resultVector;
	 }

	static CGETrackingEffectHelper createTE_PlayVideo(Context context, JSONObject config, String path) throws Exception {
		// getString throws when "blendMode" is missing, which ends the whole effect through
		// createTrackingEffect's catch; the comparison is case-sensitive, so only lowercase "add"
		// and "mask" match.
		String blendMode = config.getString("blendMode");

		CGETE_PlayVideo ret = null;

		if(blendMode.equals("add")) {
			ret = new CGETE_PlayVideo();
		} else if(blendMode.equals("mask")) {
			// The mask variant is held in a CGETE_PlayVideo variable, so the cast is needed to
			// reach its setStepValue.
			ret = new CGETE_PlayVideoMask();
			double stepValue = config.optDouble("stepValue");
			if(!Double.isNaN(stepValue)) {
				((CGETE_PlayVideoMask) ret).setStepValue((float) stepValue);
			}
		} else {
			Log.e("wysaid", "Invalid blend mode!");
		}

		// An unknown blend mode ends here with null, which createTrackingEffect returns unchanged.
		if(ret == null)
			return null;

		ret.setFireEvent(getEventByJson(config));

		long filter = getFilterByJson(config);

		// A zero handle means no filter was built, so setFilter is skipped.
		if(filter != 0l)
			ret.setFilter(filter);

		ret.setVideos(context, getVideosByJson(config, path));

		return ret;
	}

	/**
	 * Builds a face-tracked masked video; apart from event and videos every setting is optional.
	 */
	static CGETrackingEffectHelper createTE_PlayTrackingVideo(Context context, JSONObject config, String path) throws Exception {
		CGETE_TrackingPlayVideoMask ret = new CGETE_TrackingPlayVideoMask();

		ret.setFireEvent(getEventByJson(config));

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue)) {
			ret.setStepValue((float)stepValue);
		}

		// "repeat" is guarded by has() because optBoolean would turn a missing key into false and
		// override the helper's own default.
		if(config.has("repeat")) {
			ret.setRepeat(config.optBoolean("repeat"));
		}

		double scaling = config.optDouble("scaling");
		if(!Double.isNaN(scaling)) {
			ret.setScaling((float)scaling);
		}

		// The hotspot is taken from the first two numbers of the array, e.g. [0.5, 0.2] gives
		// setHotspot(0.5f, 0.2f).
		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null) {
			ret.setHotspot((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
		}

		ret.setVideos(context, getVideosByJson(config, path));

		return ret;
	}

	/**
	 * Same steps as the add-mode video creator plus an optional stepValue; it declares no checked
	 * exception because none of its calls throws one.
	 */
	static CGETrackingEffectHelper createTE_Fireworks(Context context, JSONObject config, String path) {
		CGETE_FireworksSprout ret = new CGETE_FireworksSprout();

		ret.setFireEvent(getEventByJson(config));

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue)) {
			ret.setStepValue((float)stepValue);
		}

		long filter = getFilterByJson(config);

		if(filter != 0l) {
			ret.setFilter(filter);
		}

		ret.setVideos(context, getVideosByJson(config, path));

		return ret;
	}

	static CGETrackingEffectHelper createTE_Play2MixedVideo(Context context, JSONObject config, String path) throws Exception {
		CGETE_Play2MixedVideo ret = new CGETE_Play2MixedVideo();
		ret.setFireEvent(getEventByJson(config));
		ret.setVideos(context, getVideosByJson(config, path));

		// startTime is applied only when the key exists, and its value is read with optDouble.
		if(config.has("startTime"))
			ret.setFirstStartTime(config.optDouble("startTime"));

		String displayMode = config.optString("displayMode");
		// The display mode name is resolved by CGETrackingEffectHelper.getDisplayModeByName and
		// applied only when non-empty.
		if(displayMode != null && displayMode.length() != 0)
			ret.setVideoDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(displayMode));

		return ret;
	}

	/**
	 * Needs two extra JSON files: "imageConfigs" names the left and right sprite descriptions
	 * relative to the effect directory, and each is parsed by getAnimationAreas4Sprite into
	 * normalised view areas. Unparsable file content makes the JSONObject constructor throw, so
	 * the whole effect comes back as null.
	 */
	static CGETrackingEffectHelper createTE_Play2AnimonEyes(Context context, JSONObject config, String path) throws Exception {
		CGETE_Play2AnimOnEyes ret = new CGETE_Play2AnimOnEyes();
		ret.setFireEvent(getEventByJson(config));

		ret.setImages(context, getImagesByJson(config, path));

		JSONArray leftRightArray = config.optJSONArray("imageConfigs");

		String leftJsonPath = path + "/" + leftRightArray.optString(0);
		String rightJsonPath = path + "/" + leftRightArray.optString(1);

		String leftJsonContent = FileUtil.getTextContent(leftJsonPath);
		String rightJsonContent = FileUtil.getTextContent(rightJsonPath);

		JSONObject leftJsonConfig = new JSONObject(leftJsonContent);
		JSONObject rightJsonConfig = new JSONObject(rightJsonContent);

		ret.setViewAreas(getAnimationAreas4Sprite(leftJsonConfig),
				getAnimationAreas4Sprite(rightJsonConfig));
		return ret;
	}

	static CGETrackingEffectHelper createTE_ImageSequence(Context context, JSONObject config, String path) throws Exception	{
		CGETE_ImageSequence ret = new CGETE_ImageSequence();
		ret.setFireEvent(getEventByJson(config));

		//1、设置背景音乐
		if(config.has("audio")) {
			ret.setAudios(context, getAudiosByJson(config, path));
		}

		//2、设置元素
		JSONArray array = config.optJSONArray("element");

		// The raw "element" array and the directory are handed on together, and initElements does
		// the per-element parsing.
		ret.initElements(path, array);

		return ret;
	}

	static CGETrackingEffectHelper createTE_PlayImageSequence(Context context, JSONObject config, String path) throws Exception {
		CGETE_PlayImageSequence ret = new CGETE_PlayImageSequence();
		ret.setFireEvent(getEventByJson(config));

		String displayMode = config.optString("displayMode");
		if(displayMode != null && displayMode.length() != 0) {
			// Only a non-empty displayMode is resolved, so a missing key keeps the helper's
			// default mode.
			ret.setDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(displayMode));
		}

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) ret.setFPS(fps);

		// loop is an integer flag here: any non-zero value enables looping, and a missing key
		// reads as 0, so looping is off.
		ret.setLoop(config.optInt("loop") != 0);
		ret.setImages(context, getImagesByJson(config, path));

		return ret;
	}

	static CGETrackingEffectHelper createTE_AlienLook(Context context, JSONObject config, String path) throws Exception {
		CGETE_AlienLook ret = new CGETE_AlienLook();
		// Event, filter, images and videos come from the shared setup; only stepValue is specific
		// to this effect.
		defaultInitHelperByConfig(ret, context, config, path);

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue))
			ret.setStepValue((float)stepValue);

		return ret;
	}

	/**
	 * Public entry point: path is the effect directory, and config.json inside it is read whole
	 * and must hold a "func" string naming the effect kind. Returns null when the file content is
	 * null or empty, when func is not recognised, or when any creator throws.
	 */
	public static CGETrackingEffectHelper createTrackingEffect(Context context,String path) {
		CGETrackingEffectHelper ret = null;
		String configContent = FileUtil.getTextContent(path + "/" + "config.json");

		if(configContent == null || configContent.length() == 0) {
			Log.e("wysaid", "Invalid config file!");
		} else {
			try {
				JSONObject config = new JSONObject(configContent);
				Log.i("wysaid", "The config file is: " + config.toString());
				// func is lowercased before matching, so the equals branches use lowercase
				// literals while the equalsIgnoreCase branches keep mixed-case names; both match
				// any casing in the file, e.g. "PlayVideo" becomes "playvideo" and reaches
				// createTE_PlayVideo.
				String func = config.getString("func").toLowerCase();
				Log.d("wysaid", "func : >>> " + func);
				if(func.equals("playvideo")) {
					ret = createTE_PlayVideo(context, config, path);
				}
				else if(func.equals("trackingvideo")) {
					ret = createTE_PlayTrackingVideo(context, config, path);
				}
				else if(func.equals("fireworkssprout")) {
					ret = createTE_Fireworks(context, config, path);
				}
				else if(func.equals("play2mixedvideo")) {
					ret = createTE_Play2MixedVideo(context, config, path);
				} else if(func.equals("play2animoneyes")) {
					ret = createTE_Play2AnimonEyes(context, config, path);
				} else if(func.equalsIgnoreCase("play2MixedVideo_x_Image")) {
					ret = createTE_Play2MixedVideo_x_Image(context, config, path);
				} else if(func.equalsIgnoreCase("play2MixedVideo_x_Video")) {
					ret = createTE_Play2MixedVideo_x_Video(context, config, path);
				} else if(func.equalsIgnoreCase("playVideo_x_VideoAboveHead")) {
					ret = createTE_PlayVieo_x_VideoAboveHead(context, config, path);
				} else if(func.equalsIgnoreCase("playVideo_x_imageOnFace")){
					ret = createTE_PlayVideo_x_imageOnFace(context, config, path);
				} else if(func.equals("playimagesequence")) {
					ret = createTE_PlayImageSequence(context, config, path);
				} else if(func.equalsIgnoreCase("playCycleVideoOnceVideo")) {
					ret = createTE_PlayCycleVideoOnceVideo(context, config, path);
				} else if(func.equalsIgnoreCase("rainbowSprout")) {
					ret = createTE_RainbowSprout(context, config, path);
				} else if(func.equalsIgnoreCase("playImageSequenceOnFace")) {
					ret = createTE_SeqOnFace(context, config, path);
				} else if(func.equalsIgnoreCase("PlayVideo_x_SerialImageAboveFace")){
					ret = createTE_PlayVideo_x_SerialImageAboveFace(context, config, path);
				} else if(func.equalsIgnoreCase("SerialImage_x_SerialBackground")) {
					ret = createTE_SerialImage_x_SerialBackground(context, config, path);
				} else if(func.equalsIgnoreCase("playImageSequenceAndImage")) {
					ret = createTE_SeqAndImage(context, config, path);
				} else if(func.equalsIgnoreCase("playSerVideoImage2")) {
					ret = createTE_SeqVideoImages(context, config, path);
				} else if(func.equalsIgnoreCase("serialImageOnFace_x_SerialBackground")) {
					ret = createTE_SerialImageOnFace_x_SerialBackground(context, config, path);
				} else if(func.equalsIgnoreCase("imageSequence")) {
					ret = createTE_ImageSequence(context, config, path);
				} else if(func.equals("alienlook")) {
					ret = createTE_AlienLook(context, config, path);
				} else if(func.equalsIgnoreCase("playAudio")) {
					ret = createTE_Audio(context, config, path);
				}
			} catch(Exception e) {
				// Catches JSON errors and any runtime failure from a creator, so callers receive
				// null instead of an exception.
				Log.e("wysaid", "Error when reading effect config file: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Combines an addon frame sequence, a background video and two still images, hat and nose,
	 * each with its own optional scaling and two-number hotspot. The addon frames come from
	 * "addon" with the directory prefix and follow the same string-or-array rule as the other
	 * media lists.
	 */
	static CGETrackingEffectHelper createTE_SeqVideoImages(Context context, JSONObject config, String path) throws Exception {
		CGETE_SeqVideoImage2 ret = new CGETE_SeqVideoImage2();

		ret.setFireEvent(getEventByJson(config));

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) ret.setFPS(fps);
		// loop is read as a JSON boolean here, whereas createTE_PlayImageSequence and the
		// serial-image creators read it as an integer, so each config must use the type its
		// creator expects.
		ret.setLoop(config.optBoolean("loop"));

		double addonScaling = config.optDouble("addon_scaling");
		if(!Double.isNaN(addonScaling)) {
			ret.setAddonScaling((float)addonScaling);
		}

		JSONArray addonHotspot = config.optJSONArray("addon_hotspot");
		if(addonHotspot != null) {
			ret.setAddonHotpot((float)addonHotspot.optDouble(0), (float)addonHotspot.optDouble(1));
		}

		ret.setSequence(getStringArrayByJson(config, path + "/" , "addon"));

		// background, hat and nose are single file names joined to the directory, not lists.
		ret.setBackVideo(context, path + "/" +config.optString("background"));

		ret.setHeadImage(path + "/" + config.optString("hat"));

		double headScaling = config.optDouble("head_scaling");
		if(!Double.isNaN(headScaling)) {
			ret.setHeadScaling((float)headScaling);
		}

		JSONArray headHotspot = config.optJSONArray("head_hotspot");
		if(headHotspot != null) {
			ret.setHeadHotspot((float)headHotspot.optDouble(0), (float)headHotspot.optDouble(1));
		}

		ret.setNoseImage(path + "/" + config.optString("nose"));

		double noseScaling = config.optDouble("nose_scaling");
		if(!Double.isNaN(noseScaling)) {
			ret.setNoseScaling((float)noseScaling);
		}

		JSONArray noseHotspot = config.optJSONArray("nose_hotspot");
		if(noseHotspot != null) {
			ret.setNoseHotspot((float)noseHotspot.optDouble(0), (float)noseHotspot.optDouble(1));
		}

		return ret;
	}

	/**
	 * Only the event and the audio file list are read for this effect.
	 */
	static CGETrackingEffectHelper createTE_Audio(Context context, JSONObject config, String path) throws Exception {
		CGETE_PlayAudio ret = new CGETE_PlayAudio();

		ret.setFireEvent(getEventByJson(config));

		ret.setAudios(context, getAudiosByJson(config, path));

		return ret;
	}

	static CGETrackingEffectHelper createTE_SeqAndImage(Context context, JSONObject config, String path) throws Exception {
		CGETE_PlayImageSequence_Image_Face ret = new CGETE_PlayImageSequence_Image_Face();

		ret.setFireEvent(getEventByJson(config));

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) ret.setFPS(fps);

		// The timing fields use a greater-than-zero test rather than a NaN test: a missing key
		// yields NaN, which fails the comparison, and zero or negative values are skipped as well,
		// so "appeartime": 0 leaves the helper's default.
		double appearTime = config.optDouble("appeartime");
		if(appearTime > 0.0)
			ret.setAppearTime(appearTime);

		double disappearTime = config.optDouble("disappeartime");
		if(disappearTime > 0.0)
			ret.setDisappearTime(disappearTime);

		double appearDuration = config.optDouble("appearduration");
		if(appearDuration > 0.0)
			ret.setAppearDuration(appearDuration);

		double disappearDuration = config.optDouble("disappearduration");
		if(disappearDuration > 0.0)
			ret.setDisappearDuration(disappearDuration);

		double scaling = config.optDouble("scaling");
		if(!Double.isNaN(scaling)) ret.setScaling((float)scaling);

		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null)
			ret.setHotspot((float) hotspot.optDouble(0), (float) hotspot.optDouble(1));

		// loop is a JSON boolean here, as in createTE_SeqVideoImages.
		ret.setLoop(config.optBoolean("loop"));

		String displayModeName = config.optString("displayMode");
		if(displayModeName != null && displayModeName.length() != 0)
			ret.setDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(displayModeName));

		ret.setImages(context, getImagesByJson(config, path));
		// single_image is one file name, not a list, and is joined to the directory directly.
		ret.setSingleImage(context, path + "/" + config.optString("single_image"));

		return ret;
	}

	/**
	 * Plays an image sequence placed on the face, with optional fps, hotspot and scaling; loop is
	 * read as a boolean.
	 */
	static CGETrackingEffectHelper createTE_SeqOnFace(Context context, JSONObject config, String path) throws Exception {
		CGETE_PlayImageSequence_OnFace ret = new CGETE_PlayImageSequence_OnFace();

		ret.setFireEvent(getEventByJson(config));

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) ret.setFPS(fps);

		ret.setLoop(config.optBoolean("loop"));

		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null) {
			ret.setHotspot((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
		}

		double scaling = config.optDouble("scaling");

		if(!Double.isNaN(scaling)) {
			ret.setScaling((float)scaling);
		}

		ret.setImages(context, getImagesByJson(config, path));

		return ret;
	}

	static CGETrackingEffectHelper createTE_RainbowSprout(Context context, JSONObject config, String path) throws Exception {
		CGETE_RainbowSprout ret = new CGETE_RainbowSprout();

		ret.setFireEvent(getEventByJson(config));

		ret.setVideos(context, getVideosByJson(config, path));
		double stepValue = config.optDouble("stepValue");

		if(!Double.isNaN(stepValue)) ret.setStepValue((float)stepValue);

		// The "imageConfigs" entries are used as image files here, prefixed with the directory
		// like any other media list.
		ret.setImages(context, getStringArrayByJson(config, path + "/", "imageConfigs"));

		return ret;
	}

	/**
	 * Plays videos with an optional stepValue and a two-number hotspot.
	 */
	static CGETrackingEffectHelper createTE_PlayVieo_x_VideoAboveHead(Context context, JSONObject config, String path) throws Exception {
		CGETE_PlayVideo_x_VideoAboveHead ret = new CGETE_PlayVideo_x_VideoAboveHead();

		ret.setFireEvent(getEventByJson(config));

		ret.setVideos(context, getVideosByJson(config, path));

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue))
			ret.setStepValue((float)stepValue);

		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null) {
			ret.setHotspot((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
		}

		return ret;
	}

	static CGETrackingEffectHelper createTE_PlayVideo_x_imageOnFace(Context content, JSONObject config, String path) throws Exception {
		CGETE_PlayVideo_x_ImageOnFace ret = new CGETE_PlayVideo_x_ImageOnFace();

		ret.setFireEvent(getEventByJson(config));

		// Unlike createTE_SeqAndImage, the timing fields here pass a NaN test only, so zero and
		// negative values reach the helper; "appearduration" is not read by this creator.
		double appearTime = config.optDouble("appeartime");
		if(!Double.isNaN(appearTime)) {
			ret.setAppearTime(appearTime);
		}

		double disappearTime = config.optDouble("disappeartime");
		if(!Double.isNaN(disappearTime)) {
			ret.setDisappearTime(disappearTime);
		}

		double disappearDuration = config.optDouble("disappearduration");
		if(!Double.isNaN(disappearDuration)) {
			ret.setDisappearDuration(disappearDuration);
		}

		double scaling = config.optDouble("scaling");
		if(!Double.isNaN(scaling)) {
			// scaling is handed over as a double here, without the float cast the other creators
			// use.
			ret.setScaling(scaling);
		}

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue)) {
			ret.setStepValue((float)stepValue);
		}

		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null) {
			ret.setHotspot((float) hotspot.optDouble(0), (float) hotspot.optDouble(1));
		}

		ret.setImages(content, getImagesByJson(config, path));
		ret.setVideos(content, getVideosByJson(config, path));

		return ret;
	}

	static CGETrackingEffectHelper createTE_Play2MixedVideo_x_Image(Context context, JSONObject config, String path) throws Exception {
		CGETE_Play2MixedVideo_x_Image ret = new CGETE_Play2MixedVideo_x_Image();

		ret.setFireEvent(getEventByJson(config));

		ret.setImages(context, getImagesByJson(config, path));

		ret.setVideos(context, getVideosByJson(config, path));

		String displayMode = config.optString("displayMode");
		// The displayMode string, as read by optString, goes to getDisplayModeByName for the video
		// display mode.
		if(displayMode != null)
			ret.setVideoDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(displayMode));

		return ret;
	}

	static CGETrackingEffectHelper createTE_Play2MixedVideo_x_Video(Context context, JSONObject config, String path) throws Exception {
		CGETE_Play2MixedVideo_x_Video ret = new CGETE_Play2MixedVideo_x_Video();

		ret.setFireEvent(getEventByJson(config));

		ret.setVideos(context, getVideosByJson(config, path));

		String displayMode = config.optString("displayMode");
		if(displayMode != null) {
			ret.setVideoDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(displayMode));
		}

		return ret;
	}

	/**
	 * Reads only event, an optional stepValue and the video list.
	 */
	static CGETrackingEffectHelper createTE_PlayCycleVideoOnceVideo(Context context, JSONObject config, String path) throws Exception {
		CGETE_PlayCycleVideoOnceVideo ret = new CGETE_PlayCycleVideoOnceVideo();

		ret.setFireEvent(getEventByJson(config));

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue)) {
			ret.setStepValue((float)stepValue);
		}

		ret.setVideos(context, getVideosByJson(config, path));

		return ret;
	}

	static CGETrackingEffectHelper createTE_PlayVideo_x_SerialImageAboveFace(Context context, JSONObject config, String path) throws Exception	{
		CGETE_PlayVideo_x_SerialImageAboveFace ret = new CGETE_PlayVideo_x_SerialImageAboveFace();

		ret.setFireEvent(getEventByJson(config));

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) {
			ret.setFps(fps);
		}

		// Looping is on only for exactly 1, so a value such as 2 turns it off, whereas
		// createTE_PlayImageSequence accepts any non-zero value.
		ret.setLoop(config.optInt("loop") == 1 ? true : false);

		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null) {
			ret.setHotspot((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
		}

		double scaling = config.optDouble("scaling");
		if(!Double.isNaN(scaling)) {
			ret.setScaling(scaling);
		}

		double stepValue = config.optDouble("stepValue");
		if(!Double.isNaN(stepValue)) {
			ret.setStepValue(stepValue);
		}

		ret.setImages(context, getImagesByJson(config, path));

		ret.setVideos(context, getVideosByJson(config, path));

		return ret;
	}

	/**
	 * Drives two frame sequences: foreground images with fps, loop and displayMode, and background
	 * images read from "bgimage" with their own bgfps, bgloop and bgdisplayMode.
	 */
	static CGETrackingEffectHelper createTE_SerialImage_x_SerialBackground(Context context, JSONObject config, String path) throws Exception {
		Log.d("wysaid", "createTE_SerialImage_x_SerialBackground is invoked");
		CGETE_SerialImage_x_SerialBackground ret = new CGETE_SerialImage_x_SerialBackground();

		ret.setFireEvent(getEventByJson(config));

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) {
			ret.setFps(fps);
		}

		ret.setLoop(config.optInt("loop") == 1 ? true : false);

		String displayMode = config.optString("displayMode");
		if(displayMode != null)
			ret.setDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(displayMode));

		ret.setImages(context, getImagesByJson(config, path));

		double bgFps = config.optDouble("bgfps");
		if(!Double.isNaN(bgFps)) {
			ret.setBgFps(bgFps);
		}

		// bgloop follows the same exactly-1 rule as loop.
		ret.setBgLoop(config.optInt("bgloop") == 1 ? true : false);

		String bgDisplayMode = config.optString("bgdisplayMode");
		if(bgDisplayMode != null)
			ret.setBgDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(bgDisplayMode));

		// Background images are set only when listed, and setBgImages takes the paths without a
		// Context, unlike setImages.
		String[] bgImages = getBgImagesByJson(config, path);

		if(bgImages != null)
			ret.setBgImages(bgImages);

		return ret;
	}

	/**
	 * Same background handling as createTE_SerialImage_x_SerialBackground, but the foreground is
	 * placed by hotspot and scaling instead of a display mode.
	 */
	static CGETrackingEffectHelper createTE_SerialImageOnFace_x_SerialBackground(Context context, JSONObject config, String path) throws Exception {
		CGETE_SerialImageOnFace_x_SerialBackground ret = new CGETE_SerialImageOnFace_x_SerialBackground();

		ret.setFireEvent(getEventByJson(config));

		double fps = config.optDouble("fps");
		if(!Double.isNaN(fps)) ret.setFps(fps);

		ret.setLoop(config.optInt("loop") == 1 ?  true : false);

		JSONArray hotspot = config.optJSONArray("hotspot");
		if(hotspot != null) {
			ret.setHotspot((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
		}

		double scaling = config.optDouble("scaling");
		if(!Double.isNaN(scaling)) ret.setScaling(scaling);

		ret.setImages(context, getImagesByJson(config, path));

		double bgFps = config.optDouble("bgfps");
		if(!Double.isNaN(bgFps)) ret.setBgFps(bgFps);
		// bgloop is on only when the value is exactly 1.
		ret.setBgLoop(config.optInt("bgloop") == 1 ? true : false);

		String bgDisplayMode = config.optString("bgdisplayMode");

		if(bgDisplayMode != null) {
			ret.setBgDisplayMode(CGETrackingEffectHelper.getDisplayModeByName(bgDisplayMode));
		}

		String[] bgImages = getBgImagesByJson(config, path);
		if(bgImages != null) {
			ret.setBgImages(bgImages);
		}

		return ret;
	}

}
