/*
 * Keeps drawable ids in order; inserting at pos shifts later ids, and reads past the end throw.
 */
package com.solvitec.remanamakula.Models;

import java.util.ArrayList;

public class SelfieModel {
    ArrayList<Integer> selfieArray = new ArrayList<>();

    public void AddSelfieToArray(int pos, int png){
        selfieArray.add(pos,png);


    }
    public Integer ReadSelfieFromArray(int pos){
        return selfieArray.get(pos);
    }

}
