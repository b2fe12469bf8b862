package com.cyrinor.sellside.example;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Plays the host's pipeline engine for one pipelet: creates the pipelet named by the first argument, fills a
 * dictionary from the {@code Key=Value} arguments that follow, executes the pipelet and prints its result code and
 * the dictionary's entries sorted by key.
 */
public class RunPipelet
{
    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.err.println("usage: RunPipelet <pipelet class> [Key=Value ...]");
            System.exit(2);
        }
        Pipelet pipelet = (Pipelet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        for (int i = 1; i < args.length; i++)
        {
            String[] keyValue = args[i].split("=", 2);
            dict.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        int result = pipelet.execute(dict);
        System.out.println("Result: " + (result == Pipelet.PIPELET_NEXT ? "PIPELET_NEXT"
                        : result == Pipelet.PIPELET_ERROR ? "PIPELET_ERROR" : String.valueOf(result)));
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(dict).entrySet())
        {
            System.out.println(entry.getKey() + "=" + entry.getValue());
        }
    }
}
