/*
 * Wraps the top-three rankings reply: BaseData with an info object holding three lists, two of
 * RankInfo and one of VoteInfo.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RankTop3Result extends BaseData {
    @SerializedName("info")
    private RankTop3Info mRankTop3Info;

    public RankTop3Result() {
    }

    public RankTop3Info getRankTop3Info() {
        return mRankTop3Info;
    }

    public void setRankTop3Info(RankTop3Info rankTop3Info) {
        mRankTop3Info = rankTop3Info;
    }

    public static class RankTop3Info implements Serializable {
        /**
         * startop fills the star list, wealthtop the richer list and songscoretop the vote list.
         * Each starts empty, so a missing key gives an empty list rather than null.
         */
        @SerializedName("startop")
        private ArrayList<RankInfo> mStarTop = new ArrayList<>();
        @SerializedName("wealthtop")
        private ArrayList<RankInfo> mRicherTop = new ArrayList<>();
        @SerializedName("songscoretop")
        private ArrayList<VoteInfo> mVoteTop = new ArrayList<>();

        public RankTop3Info() {
        }

        public ArrayList<RankInfo> getStarTop() {
            return mStarTop;
        }

        public ArrayList<RankInfo> getRicherTop() {
            return mRicherTop;
        }

        public ArrayList<VoteInfo> getVoteTop() {
            return mVoteTop;
        }

        /**
         * The setters replace the list reference outright, and the getters return the held list
         * itself. Changes made to a returned list therefore change this object.
         */
        public void setStarTop(ArrayList<RankInfo> starTop) {
            mStarTop = starTop;
        }

        public void setRicherTop(ArrayList<RankInfo> richerTop) {
            mRicherTop = richerTop;
        }

        public void setVoteTop(ArrayList<VoteInfo> voteTop) {
            mVoteTop = voteTop;
        }
    }
}
