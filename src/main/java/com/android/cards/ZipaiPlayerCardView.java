/*
 * Draws a Zipai player's profile card on top of what the parent card view paints, but only when
 * avatar is set. Several entries of extraValues are unpacked by decimal, base-15, base-35 and
 * bit-field arithmetic into scores, group sizes, card codes and a packed record stamp. The card
 * codes are split into groups of two or three using the group sizes, and the same grouping walk
 * runs twice: once while decoding, to set the king flags, and once while drawing, to place each
 * card. formatTotalScore is public and not final, so a subclass can change the total line without
 * touching the layout.
 */
package com.android.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class ZipaiPlayerCardView extends PlayerCardView {
    /**
     * Loaded with 2 and 10 as its grid, matching the cells onDraw asks for: rows 0 to 1 and
     * columns 0 to 9.
     */
    SpriteSheet cardSheet;

    /**
     * The bitmap comes from GameUtils.loadAssetBitmap, which opens assets through
     * GameUtils.getActivity(), so the activity must be registered before this view is built; the
     * view size is fixed at 334 by 282.
     */
    public ZipaiPlayerCardView(Context context, GameView gameView) {
        super(context, gameView);
        pending = true;
        // load the card sprite sheet
        cardSheet = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_yellow_card_out0.png"), 2, 10);
        setSize(334, 282);
    }

    /**
     * For example, an extraValues[2] of 12345678 reaches this method with 345 as totalScore, so
     * the card shows 总胡息：345.
     */
    public String formatTotalScore(int kind, int totalScore, int multiplier, int baseScore) {
        return "总胡息：" + totalScore;
    }

    /**
     * Every value is decoded again from extraValues, the win counters and columnValues on each
     * call, so nothing here caches state between frames.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (avatar != null) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTypeface(Typeface.SANS_SERIF);

            // extraValues[0] holds s1 in its low three decimal digits and s2 above them, so 52125
            // gives s1 125 and s2 52.
            int s1 = extraValues[0] % 1000;
            int s2 = extraValues[0] / 1000;
            // Holds the packed record stamp that is split into five fields further down.
            int s3 = extraValues[1];
            // extraValues[2] is split by decimal position, so 12345678 gives buckleSuit 78, s5 6,
            // multipliedBy10 345 and finalScore 12.
            int buckleSuit = extraValues[2] % 100;
            int s5 = (extraValues[2] % 1000) / 100;
            int multipliedBy10 = ((extraValues[2] % 1000000) / 1000);
            int finalScore = extraValues[2] / 1000000;

            byte[] count = new byte[8];
            // pow ends up holding 15 to the power i, so pow[7] is 170859375, which still fits in
            // an int.
            int[] pow = new int[8];
            pow[0] = 1;
            pow[1] = 15;

            for (int i = 2; i < 8; ++i) {
                pow[i] = pow[i - 1] * 15;
            }

            // group sizes are packed as base-15 digits
            for (int i = 0; i < 7; ++i) {
                // Digit i becomes count[i], so 47 = 3*15 + 2 gives count[0] 2 and count[1] 3;
                // count[7] is never filled and stays 0.
                count[i] = (byte) (((extraValues[4]) % pow[i + 1]) / pow[i]);
            }

            // Only indexes 0 to 25 are ever filled; values holds card codes and king holds one
            // flag per card.
            int[] values = new int[28];
            byte[] king = new byte[28];
            for (int i = 0; i < values.length; ++i) {
                values[i] = 0;
                king[i] = 0;
            }
            // Counts non-zero card codes only, and it bounds the drawing loop further down.
            int nCards = 0;

            // When extraValues[5] is 0, nothing is decoded and nCards stays 0, so no cards are
            // drawn even if later entries hold codes.
            if (extraValues[5] > 0) {
                // The same pow array is reused, now filled with powers of 35.
                pow[0] = 1;
                // Base 35 with six digits per int works because 35^6 is 1838265625, still below
                // Integer.MAX_VALUE, so pow[6] does not overflow.
                pow[1] = 36 - 1;

                for (int i = 2; i < 7; ++i)
                    pow[i] = pow[i - 1] * (36 - 1);

                // group points into count for the card being read, and ngc counts how many cards
                // of that group have been seen; only non-zero codes move them.
                int group = 0;
                int ngc = 0;
                // card values are packed as base-35 digits, six per int
                for (int i = 0; i < 26; ++i) {
                    // Cards 0..25 read extraValues[5] through extraValues[9], so extraValues needs
                    // at least ten entries here.
                    values[i] = (int) ((extraValues[i / 6 + 5] % pow[i % 6 + 1]) / pow[i % 6]);

                    if (values[i] > 0) {
                        ++nCards;
                        ++ngc;

                        // A group whose count is above 1 takes three cards, otherwise two; counts
                        // 4 and 7 mark that group's cards in king.
                        if (count[group] > 1) {

                            if (count[group] == 4 || count[group] == 7) {
                                king[i] = 1;
                            }

                            if (ngc == 3) {
                                ngc = 0;
                                ++group;
                            }

                        } else {
                            if (ngc == 2) {
                                ngc = 0;
                                ++group;
                            }

                        }
                    }
                }
            }

            float piona = 0;
            // All four counters come from the parent view; draws and escapes lower the rate but do
            // not add to it.
            int total = wins + losses + draws + escapes;

            // With no games recorded the rate stays 0 instead of dividing by zero.
            if (total > 0) {
                // For example, 3 wins out of 12 games gives 25.0, shown as 25.00 by the format
                // below.
                piona = 100.0f * wins / total;
            }

            // record date packed as year/month/day/hour/minute fields
            int s10 = s3 / (256 * 256 * 256);
            // Below the top field every field is 6 bits wide, so each of these values lies in
            // 0..63.
            int s11 = (s3 % (256 * 256 * 256)) / (64 * 64 * 64);
            int s12 = (s3 % (64 * 64 * 64)) / (64 * 64);
            int s13 = (s3 % (64 * 64)) / 64;
            int s14 = (s3 % 64) % 64;

            DecimalFormat df = new DecimalFormat("0.00");
            String offenseStr = df.format(piona);
            String defenseStr = df.format(piona);
            // The two-digit pattern pads the first and last fields, so 3 prints as 03 and 7 as 07,
            // while the middle fields print without padding.
            df = new DecimalFormat("00");
            String y1 = df.format(s10);
            String y5 = df.format(s14);

            // The three stat lines share baseline 154 at x positions 10, 123 and 236.
            String str1 = "最大赢取：" + s2;
            canvas.drawText(str1, 10, 154, p);

            str1 = "战力：";
            // For example, 5 wins, 2 losses and 1 escape give 15 - 2 - 1 = 12; draws do not count.
            int s15 = wins * 3 - losses - escapes;
            // A negative result is shown as "0 -" rather than as the number.
            if (s15 < 0) {
                str1 += 0 + " -";
            } else {
                str1 += s15;
            }
            canvas.drawText(str1, 123, 154, p);

            str1 = "魅力：";
            // The first two columns add and the last two subtract, so 10, 4, 3 and 2 give 9.
            int s16 = columnValues[0] + columnValues[1] - columnValues[2] - columnValues[3];
            if (s16 < 0) {
                str1 += 0 + " -";
            } else {
                str1 += s16;
            }
            canvas.drawText(str1, 236, 154, p);

            str1 = "最大牌型：";
            canvas.drawText(str1, 10, 172, p);

            // y is the top of the next card slot; each group starts at 217 and climbs upward.
            int y = 217;
            RectF r1 = new RectF();
            // These restart so the drawing walk closes groups at the same cards as the decoding
            // walk did.
            int group = 0;
            int ngc = 0;

            if (nCards > 0) {
                // Seven columns 22 pixels apart span 154 pixels, so this centres the card block in
                // the view.
                int x = (getCardWidth() - 154) / 2;

                boolean two = false;
                // stop at the first empty or out-of-range card
                for (int i = 0; i < nCards && values[i] > 0 && values[i] <= 20; ++i) {
                    // Codes run from 1 to 20, so code 13 becomes row 1, column 2.
                    int row = (values[i] - 1) / 10;
                    int col = (values[i] - 1) % 10;

                    // Each card is drawn 17 by 17 pixels, 3 pixels below the slot's y.
                    cardSheet.drawCell(canvas, row, col, x, y + 3, 17, 17);

                    // Only the first card matching buckleSuit gets the red tint.
                    if (two == false && values[i] - 1 == buckleSuit) {
                        r1.set(x, y + 3, x + 17, y + 3 + 17);
                        // The fill has an alpha of 0x3f, so it only tints the card already drawn
                        // underneath; the order of drawing matters.
                        p.setColor(0x3fff1010);
                        canvas.drawRoundRect(r1, 3, 3, p);

                        two = true;
                    }

                    // The gray overlay is drawn after the red tint, so a card with both flags gets
                    // both layers.
                    if (king[i] > 0) {
                        r1.set(x, y + 3, x + 17, y + 3 + 17);
                        p.setColor(0x3f5f5f5f);
                        canvas.drawRoundRect(r1, 3, 3, p);
                    }

                    // Cards in a group stack upward 17 pixels at a time from y 217, and a full
                    // group moves the next column 22 pixels right.
                    ++ngc;
                    // For example, with count[0] = 3 the first three cards sit at y 217, 200 and
                    // 183, then x moves 22 to the right and y goes back to 217.
                    if (count[group] > 1) {
                        if (ngc == 3) {
                            ngc = 0;
                            ++group;
                            x += 22;
                            y = 217;
                        } else {
                            y -= 17;
                        }
                    } else {
                        if (ngc == 2) {
                            ngc = 0;
                            ++group;
                            x += 22;
                            y = 217;
                        } else {
                            y -= 17;
                        }
                    }

                }

                // The tints above changed p's color, so without this reset the total line would be
                // drawn in the last tint.
                p.setColor(Color.WHITE);
                // Arguments go in as kind, totalScore, multiplier, baseScore; this class prints
                // only totalScore.
                str1 = formatTotalScore(s5, multipliedBy10, finalScore, s1);
                // The total line is centred across the card width, 35 pixels below the last slot's
                // y.
                float w = p.measureText(str1);
                canvas.drawText(str1, (getCardWidth() - w) / 2 , y + 35, p);
            }
            // y is where the last card left it, or 217 with no cards, so the date line always sits
            // below the block.
            y = y + 17 + 34;

            // The first and last fields use the padded strings and the middle three print as plain
            // numbers.
            canvas.drawText("记录日期：20" + y1 + "-" + s11 + "-" + s12 + " " +
                    s13 + ":" + y5, 10, y, p);
        }
    }
}
