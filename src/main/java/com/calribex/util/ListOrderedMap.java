/*
 * String-to-string map that keeps insertion order and also answers lookups by position. Values
 * live in a LinkedHashMap; an ArrayList copy of them is rebuilt lazily, and put and remove clear
 * the isRefreshed flag so the next index-based read copies again.
 */
package com.calribex.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ListOrderedMap {
    private boolean isRefreshed = false;
    private LinkedHashMap<String, String> map;
    private ArrayList<String> list;

    public ListOrderedMap(){
        map = new LinkedHashMap<String, String>();
    }

    public String put(String key, String value){
        isRefreshed = false;
        return map.put(key, value);
    }

    public String remove(String key){
        isRefreshed = false;
        return map.remove(key);
    }

    public void clear(){
        map.clear();
        if(list !=null)
            list.clear();
    }

    public String getValue(int index){
        // refresh always sets the flag because values() is never null, so this loop runs at most
        // once. E.g. after put("a","1") and put("b","2"), index 1 gives "2"; on an empty map this
        // throws IndexOutOfBoundsException.
        while(!isRefreshed){
            refresh();
        }
        return list.get(index);
    }

    public String getValue(String key){
        return map.get(key);
    }


    public HashMap<String, String> getAllValue(){
        return map;
    }

    public List<String> getAllValueList(){
        while(!isRefreshed){
            refresh();
        }
        if(list == null){
            list = new ArrayList<String>();
        }
        return list;
    }

    private void refresh(){
        Collection<String> collection = map.values();
        if(collection == null)
            return;
        list = new ArrayList<String>(collection);
        isRefreshed = true;
    }

    public int size(){
        if(map == null)
            return 0;
        return map.size();
    }
}
