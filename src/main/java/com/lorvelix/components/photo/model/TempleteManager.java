/*
 * Builds a fixed catalogue of 20 collage layouts and picks among them by picture count. The
 * constructor turns each quad array from getParams into a Templete, stores its list position in
 * type and labels it "n-k". countArray gives how many layouts exist for 1 to 5 pictures. So the
 * layouts for n pictures sit in one contiguous block, starting at the sum of the counts before n.
 * The selection methods compute that start and pick inside the block either at random, at random
 * while excluding the current layout, or in turn.
 */
package com.lorvelix.components.photo.model;

import android.util.Log;

import com.lorvelix.components.photo.model.data.Templete;

import java.util.ArrayList;

public class TempleteManager {
    private static TempleteManager mInstance;
    private static Object mObject = new Object();
    public static TempleteManager getInstance(){
        if (mInstance == null){
            synchronized (mObject){
                if (mInstance == null){
                    mInstance = new TempleteManager();
                }
            }
        }
        return mInstance;
    }

    private ArrayList<Templete> mTempletes;
    /**
     * Layouts per picture count, for 1 to 5 pictures; every block start is derived from it, so it
     * must stay in step with getParams.
     */
    private int[] countArray = new int[5];

    private TempleteManager(){
        countArray[0] = 1;
        countArray[1] = 2;
        countArray[2] = 4;
        countArray[3] = 6;
        countArray[4] = 7;

        mTempletes = new ArrayList<Templete>();
        ArrayList<int[]> params = getParams();
        for (int i = 0;i<params.size();i++){
            Templete templete = generalTemplete(params.get(i),640);
            // type equals the list index, which getNextSameSizeTemplete compares against the block
            // bounds.
            templete.type = i;
            mTempletes.add(templete);
        }
        // Labels follow countArray in list order: index 0 is "1-1", indices 1 and 2 are "2-1" and
        // "2-2", and index 3 is "3-1".
        int index = 0;
        for (int i = 0;i<countArray.length;i++){
            String head = "" + (i+1) + "-";
            for (int j = 0;j<countArray[i];j++){
                String type = head + "" + (j+1);
                mTempletes.get(index).typeStr = type;
                index++;
            }
        }
    }

    /**
     * picCount must be 1 to 5; for 3 the block starts at 1+2=3 and the offset is 0 to 3, giving an
     * index from 3 to 6.
     */
    public Templete getRandomTemplete(int picCount){
        int index = 0;
        for (int i = 0;i<picCount-1;i++){
            index += countArray[i];
        }
        int offset = (int)(countArray[picCount-1] * Math.random());
        index += offset;
        return mTempletes.get(index);
    }

    public Templete getRandomDifTemplete(Templete templete){
        int originIndex = mTempletes.indexOf(templete);
        int picCount = templete.params.size();
        int index = 0;
        for (int i = 0;i<picCount-1;i++){
            index += countArray[i];
        }
        int destIndex;
        // Redraws until the pick differs from the current index, so the group must hold at least
        // two layouts for the loop to end.
        do{
            int offset = (int)(countArray[picCount-1] * Math.random());
            destIndex = index+offset;
        }while(destIndex == originIndex);
        return mTempletes.get(destIndex);
    }

    public Templete getNextSameSizeTemplete(Templete templete){
        int originIndex = mTempletes.indexOf(templete);
        int picCount = templete.params.size();
        int index = 0;
        for (int i = 0;i<picCount-1;i++){
            index += countArray[i];
        }
        int destIndex;

        int offset = countArray[picCount-1];

        int count = index + offset;
        // Steps to the next index inside the block and wraps to its start: for a three-picture
        // layout with type 6 the block end is 3+4=7, so it returns index 3.
        if (templete.type + 1 < count){
            destIndex = templete.type + 1;
        }else{
            destIndex = index;
        }

        return mTempletes.get(destIndex);
    }

    private Templete generalTemplete(int[] p,float size) {
        Templete templete = new Templete();
        int count = p.length / 4;
        templete.params = new ArrayList<Templete.Param>(count);
        for (int i = 0; i < count; i++) {
            Templete.Param param = templete.createParam();
            // Every value, heights included, is divided by size, so positions are relative to
            // canvas width only; a height of 662 on a 640 canvas becomes about 1.03.
            param.x = p[i * 4] / size;
            param.y = p[i * 4 + 1] / size;
            param.w = p[i * 4 + 2] / size;
            param.h = p[i * 4 + 3] / size;
            templete.params.add(param);
            Log.w("param",param.x + "y"+param.y+"w"+param.w+"h"+param.h);
        }
        return templete;
    }

    // Each layout is a list of x, y, w, h quads on a 640-wide canvas, grouped by picture count (see countArray)
    private ArrayList<int[]> getParams(){
        // Entries follow countArray: one layout for one picture, two for two, four for three, six
        // for four and seven for five.
        ArrayList<int[]> list = new ArrayList<int[]>();
        list.add(new int[]{0,0,640,662});

        list.add(new int[]{0,0,318,662,322,0,318,662});
        list.add(new int[]{0,0,640,340,0,344,640,318});

        list.add(new int[]{0,0,640,340,0,344,318,318,322,344,318,318});
        list.add(new int[]{0,0,318,340,322,0,318,340,0,344,640,318});
        list.add(new int[]{0,0,318,662,322,0,318,340,322,344,318,318});
        list.add(new int[]{0,0,318,340,322,0,318,662,0,344,318,318});

        list.add(new int[]{0,0,640,340,0,344,318,640,322,344,318,318,322,666,318,318});
        list.add(new int[]{0,0,640,340,0,344,318,318,322,344,318,640,0,666,318,318});
        list.add(new int[]{0,0,640,340,0,344,318,318,322,344,318,318,0,666,640,318});
        list.add(new int[]{0,0,640,340,0,344,640,318,0,666,318,318,322,666,318,318});
        list.add(new int[]{0,0,318,340,322,0,318,340,0,344,640,318,0,666,640,318});
        list.add(new int[]{0,0,318,662,322,0,318,340,0,666,318,318,322,344,318,640});

        list.add(new int[]{0,0,640,340,0,344,318,318,322,344,318,318,0,666,318,318,322,666,318,318});
        list.add(new int[]{0,0,318,662,322,0,318,340,322,344,318,318,0,666,318,318,322,666,318,318});
        list.add(new int[]{0,0,318,340,322,0,318,340,0,344,640,318,0,666,318,318,322,666,318,318});
        list.add(new int[]{0,0,318,340,322,0,318,340,0,344,318,318,322,344,318,318,0,666,640,318});
        list.add(new int[]{0,0,318,340,322,0,318,662,0,344,318,318,0,666,318,318,322,666,318,318});
        list.add(new int[]{0,0,318,340,322,0,318,340,0,344,318,640,322,344,318,318,322,666,318,318});

        list.add(new int[]{0,0,318,340,322,0,318,340,0,344,318,318,322,344,318,640,0,666,318,318});
        return list;
    }

    public Templete getTemplateByType(String type){
        int index = indexOfTempleteByType(type);
        if (index >= 0){
            return mTempletes.get(index);
        }
        return null;
    }

    public int indexOfTempleteByType(String type){
        if (mTempletes != null){
            for (int i = 0;i<mTempletes.size();i++){
                // type must be non-null; the first layout with a matching label wins, and -1 means
                // none matched.
                if (type.equals(mTempletes.get(i).typeStr)){
                    return i;
                }
            }
        }
        return -1;
    }

    public int getTemplateCount(){
        return mTempletes.size();
    }
}
