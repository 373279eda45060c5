/*
 * Gift chat entry recording sender, receiver, gift and count. Its base text is empty, so display
 * text comes only from describe(), which joins the nicknames, count, a unit name looked up in
 * GiftCatalog.UNIT_NAMES by gift id and the gift name, then adds either priced-gift parts or
 * bracketed gift codes.
 */
package com.mellatec.maiqinqin.app.chat;

import app.gift.GiftCatalog;
import app.gift.GiftItem;
import app.gift.PricedGift;

import java.util.List;

public class GiftMessage extends ChatMessage {
    private String senderId;

    private String senderNickName;

    private String receiverId;

    private String receiverNickName;

    private GiftItem gift;

    private int count;

    public GiftMessage(String senderId, String senderNickName, String receiverId, String receiverNickName, GiftItem gift, int count) {
        super("");
        this.senderId = senderId;
        this.senderNickName = senderNickName;
        this.receiverId = receiverId;
        this.receiverNickName = receiverNickName;
        this.gift = gift;
        this.count = count;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverNickName() {
        return receiverNickName;
    }

    public GiftItem getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }

    @Override
    public CharSequence describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(senderNickName);
        builder.append(" 送给 ");
        builder.append(receiverNickName);
        builder.append(" ");
        builder.append(count);
        // The id is boxed as a Long for the lookup; if the lookup yields null, StringBuilder
        // writes the text null.
        builder.append(GiftCatalog.UNIT_NAMES.get(Long.valueOf(gift.getId())));
        builder.append(gift.getName());

        // A priced gift lists its effects in parentheses joined by plus signs, such as (3 unit
        // nameA+1 unit nameB), and shows no bracketed codes.
        if (gift instanceof PricedGift) {
            builder.append("(");
            List<PricedGift.GiftEffect> parts = ((PricedGift) gift).getEffects();
            int partsSize = parts.size();
            for (int i = 0; i < partsSize; i ++) {
                GiftItem part = parts.get(i).getGift();
                builder.append(parts.get(i).getCount());
                builder.append(GiftCatalog.UNIT_NAMES.get(Long.valueOf(part.getId())));
                builder.append(part.getName());
                if (i != partsSize - 1) {
                    builder.append("+");
                }
            }
            builder.append(")");
        } else {
            // Plain gifts repeat the bracketed code once per unit only for counts 1 to 49, so
            // count 3 gives [c][c][c]; zero, negative or counts of 50 and up get a single [c].
            if (count > 0 && count < 50) {
                for (int i = 0; i < count; i ++) {
                    builder.append("[");
                    builder.append(gift.getCode());
                    builder.append("]");
                }
            } else {
                builder.append("[");
                builder.append(gift.getCode());
                builder.append("]");
            }
        }
        // The builder itself is returned as the CharSequence, not a String copy.
        return builder;
    }
}
