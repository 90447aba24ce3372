/*
 * Serializable verification question with its choices, parsed by Gson. Each choice can be flagged
 * as the right answer, and the constants give the type values used by questions and choices.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Token implements Serializable {
	private static final long serialVersionUID = 6682748886431879051L;

	/**
	 * Type values are 0 for text, 1 for picture and 2 for both. CHOICE_TYPE_ and TokenChoice.TYPE_
	 * use the same numbering.
	 */
	public final static int TYPE_TXT = 0;
    public final static int TYPE_PIC = 1;
    public final static int TYPE_TXT_AND_PIC = 2;

	public final static int CHOICE_TYPE_TXT = 0;
	public final static int CHOICE_TYPE_PIC = 1;
	public final static int CHOICE_TYPE_PIC_AND_TXT = 2;

	// title type
	@SerializedName("title_type")
	public int titleType;

	// token
	@SerializedName("token_id")
	public String id;

	// question text
	@SerializedName("question")
	public String questStr;

	// question pic url
	@SerializedName("pic")
	public String pic;

	// choice list
	// verify if token_type is 0
	@SerializedName("choices")
	public ArrayList<TokenChoice> choices;

	// set this if generate correct choice
	@SerializedName("answer")
	public String answerId;

	@SerializedName("token_type")
	public int tokenType;

	/**
	 * Static nested, so Gson and Java serialization can create it without an enclosing Token.
	 */
	public static class TokenChoice implements Serializable {
		private static final long serialVersionUID = -8785311902968550318L;

		public final static int TYPE_TEXT = 0;
		public final static int TYPE_IMAGE = 1;
		public final static int TYPE_MIX = 2;

		@SerializedName("choice_id")
		public String choiceId;

		@SerializedName("choice")
		public String choiceContent;

		@SerializedName("pic")
		public  String pic;

		@SerializedName("choice_type")
		public int choiceType;
		
		// 是否是正确答案
		@SerializedName("is_right")
		public int isRight;
	}
}
