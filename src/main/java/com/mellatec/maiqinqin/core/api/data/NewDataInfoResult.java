/*
 * Gson model of new-item counts. The "info" object holds "newgift", "newfocus" and "newmsg" as
 * strings, which NewDataInfo parses to ints on every get and formats back to strings on every set,
 * both through CountFormatter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

/**
 * Counts of new messages, focuses and gifts.
 */
public class NewDataInfoResult extends BaseData
{
    @SerializedName("info")
    private NewDataInfo mNewDataInfo;

    public NewDataInfo getNewDataInfo()
    {
        return mNewDataInfo;
    }

    public void setNewDataInfo(NewDataInfo newDataInfo)
    {
        mNewDataInfo = newDataInfo;
    }

    public static class NewDataInfo implements Serializable
    {
        @SerializedName("newgift")
        private String mNewGift;
        @SerializedName("newfocus")
        private String mNewFocus;
        @SerializedName("newmsg")
        private String mNewMessage;

        /**
         * Each call parses again and the result is not cached, so the next get sees any value
         * written by setNewMessage.
         */
        public int getNewMessage()
        {
            return CountFormatter.parseInt(mNewMessage);
        }

        public void setNewMessage(int newMessage)
        {
            mNewMessage = CountFormatter.formatInt(newMessage);
        }

        public int getNewFocus()
        {
            return CountFormatter.parseInt(mNewFocus);
        }

        public int getNewGift()
        {
            return CountFormatter.parseInt(mNewGift);
        }

        /**
         * Setters take ints and store their string form. For example, setNewFocus(3) stores the
         * output of CountFormatter.formatInt(3) for getNewFocus to parse.
         */
        public void setNewFocus(int newFocus)
        {
            mNewFocus = CountFormatter.formatInt(newFocus);
        }

        public void setNewGift(int newGift)
        {
            mNewGift = CountFormatter.formatInt(newGift);
        }
    }
}
