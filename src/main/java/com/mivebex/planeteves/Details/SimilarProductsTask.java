/*
 * Loads the products similar to the one shown in ProductDetails and fills that screen's horizontal
 * list with them. In the background, parse_first sends an OAuth-signed GET for the similar-product
 * list and appends each returned id to the current id as a comma list. sendPostRequest then posts
 * that list as an ExtendedSearch query, and parse fills the class's static parallel arrays from
 * the XML reply. onPostExecute reads those same static arrays on the UI thread, so every instance
 * shares them and only one task's results are held at a time. The section becomes visible only
 * when at least one product parsed completely.
 */
package com.mivebex.planeteves.Details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivebex.planeteves.Adapters.SimilarAdapter;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.OAuthBasenew;

import it.sephiroth.android.library.widget.AdapterView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SimilarProductsTask extends AsyncTask<Void,Void,Void>
{
	/**
	 * Data is the product id this task was created for. It is both the path segment of the similar
	 * request and the value compared with ProductDetails.prdtId before binding; result holds the
	 * raw XML of the POST reply.
	 */
	String Data,result;
	String finalUrl;
	Context context;

	/**
	 * Seed for parse_first: it holds the current product id, so the id list built for the search
	 * begins with that product.
	 */
	static String prdt_ids_all = "";
	/**
	 * Parallel arrays: index i in every one of them describes the same product. parse writes them
	 * on the worker thread and onPostExecute reads them afterwards.
	 */
	static String[] prdtId;
	static String[] prdtName;
	static String[] prdtImage;
	static String[] availability;
	static String[] mrp;
	static String[] webprice;
	static String[] description; 
	static String[] SKU;
	
	public SimilarProductsTask(Context c, String data1)
	{
		this.Data=data1;
		this.context=c;
		
		prdt_ids_all=data1;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();

		// The spinner shows and the list and its title stay hidden until onPostExecute decides
		// whether there is anything to show.
		ProductDetails.pb_similar_prdts.setVisibility(View.VISIBLE);
		ProductDetails.rl_hlist_for_similar_prdts.setVisibility(View.GONE);
		ProductDetails.similar_tv.setVisibility(View.GONE);
	}


	@Override
	protected Void doInBackground(Void... params) 
	{
		// Cancellation is checked only here, so a task cancelled later still runs both requests.
		// AsyncTask then calls onCancelled instead of onPostExecute, and nothing is bound.
		if(!isCancelled())
		{
			OAuthBasenew oAuthBase = new  OAuthBasenew();
			
			String url = MainActivity.MartjackUrl + "developerapi/Product/Similar/YOUR_MERCHANT_ID/"+Data;

			// Each request gets its own signed URL built with its own HTTP method: the GET one is
			// used by parse_first and the POST one by sendPostRequest.
			finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "GET");

			// Example: Data "101" and a similar reply listing 202 and 303 give "101,202,303". If
			// the request fails, the value stays "101".
			String new_pdt_ids = parse_first(finalUrl,Data,prdt_ids_all);
			
			url = MainActivity.MartjackUrl + "developerapi/Product/YOUR_MERCHANT_ID/ExtendedSearch";

			finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "POST");

			// Only ProductIDs and the paging fields carry values; every other filter element is
			// sent empty. The query asks for page 1 with a page size of 30.
			result = sendPostRequest(finalUrl, "YOUR_MERCHANT_ID", "xml", "<Search><merchantId>YOUR_MERCHANT_ID</merchantId><Keyword></Keyword><Category></Category><Brand></Brand><ProductTag></ProductTag><sku></sku><Catalogcode></Catalogcode><AttributeName><AttributeValueName></AttributeValueName></AttributeName><ProductIDs>"+new_pdt_ids+"</ProductIDs><PageNumber>1</PageNumber><PageSize>30</PageSize></Search>");

			// A null result from sendPostRequest makes parse throw inside its own try. The arrays
			// are then empty, so onPostExecute hides the section.
			parse(result,Data);
		}
		
		return null;

	}
	
	@SuppressLint("NewApi")
	@Override
    protected void onPostExecute(Void result) 
	{
        super.onPostExecute(result);
        
		try
    	{
	    	// Binding happens only if ProductDetails still shows the product this task was started
	    	// for. Otherwise the results are dropped and the views are left as they are.
	    	if(Data.equals(ProductDetails.prdtId))
	    	{
	    		// Parsing leaves null in every array where a Product node was skipped or failed
	    		// partway, so removing nulls from each array separately keeps indices aligned.
	    		final String[] PrdtId = clean(prdtId);
	    		final String[] PrdtName = clean(prdtName);
	    		final String[] PrdtImage = clean(prdtImage);
	    		final String[] Availability = clean(availability);
	    		final String[] Mrp = clean(mrp);
	    		final String[] Webprice = clean(webprice);
	    		final String[] Description = clean(description);
		    	
		    	// Only PrdtId's length decides visibility; the other cleaned arrays are indexed by
		    	// the same positions.
		    	if(PrdtId.length>0)
		    	{ 
		    		ProductDetails.pb_similar_prdts.setVisibility(View.GONE);
		    		ProductDetails.rl_hlist_for_similar_prdts.setVisibility(View.VISIBLE);
		    		ProductDetails.similar_tv.setVisibility(View.VISIBLE);
		    		ProductDetails.smilar_PrdtsHLISt.setVisibility(View.VISIBLE);
		    
		    		// Description is not given to the adapter; it is used only in the click intent
		    		// below.
		    		SimilarAdapter adapter = new SimilarAdapter(context,PrdtId,PrdtName,PrdtImage,Availability,Mrp,Webprice);// Call Adapter Class and pass all parameters to it.
		    		ProductDetails.smilar_PrdtsHLISt.setAdapter(adapter);
			    	ProductDetails.smilar_PrdtsHLISt.setOnItemClickListener(new AdapterView.OnItemClickListener()
			    	{
			    		@Override
			    		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			    		{
			    			// The tapped item opens in a new ProductDetails and the current one is
			    			// finished, so context must be an Activity for the cast below to
			    			// succeed.
			    			Intent intent = new Intent(context, ProductDetails.class);
			    			// Any stored Color and Size rows keyed by the tapped product's id are
			    			// cleared before its screen opens.
			    			ProductDetails.dh.clearall(PrdtId[position]+"Color");
			    			ProductDetails.dh.clearall(PrdtId[position]+"Size");
				    		
				    		// position indexes the cleaned arrays in the same order the adapter
				    		// received them.
				    		intent.putExtra("prdtId", PrdtId[position]);                                                                                      // Pass the data
			    			intent.putExtra("prdtName", PrdtName[position]);                                                                   // Pass the data                                                      
			    			intent.putExtra("prdtImage", PrdtImage[position]);                                                                   // Pass the data
			    			intent.putExtra("availability", Availability[position]);                                                                   // Pass the data
			    			intent.putExtra("mrp", Mrp[position]);                                                                   // Pass the data
			    			intent.putExtra("webprice", Webprice[position]);                                                                   // Pass the data
			    			intent.putExtra("description", Description[position]);                                                                   // Pass the data
			    			context.startActivity(intent);
			    			((Activity)context).finish();
			    		}
			    		});
		    		
		    	}
		    	else
		    	{
		    		ProductDetails.pb_similar_prdts.setVisibility(View.GONE);
		    		ProductDetails.rl_hlist_for_similar_prdts.setVisibility(View.GONE);
		    		ProductDetails.similar_tv.setVisibility(View.GONE);
		    	}
	    	}
		}
		catch(Exception e)
		{
			// Any failure while binding hides the section instead of crashing.
			e.printStackTrace();
			ProductDetails.pb_similar_prdts.setVisibility(View.GONE);
    		ProductDetails.rl_hlist_for_similar_prdts.setVisibility(View.GONE);
    		ProductDetails.similar_tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends a form-url-encoded POST with four fields, where OutputFields is always "Content", and
	 * returns the reply body as one string. It returns null if any step fails before the body is
	 * read. The connection manager is shut down after the try on every path.
	 */
	public static String sendPostRequest(String url,String MerchantId,String InputFormat,String InputData) 
	{
		String content = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        NameValuePair merchantId = new BasicNameValuePair("MerchantId",MerchantId);
        NameValuePair inputFormat = new BasicNameValuePair("InputFormat",InputFormat );
        NameValuePair inputData = new BasicNameValuePair("InputData",InputData );
        NameValuePair outputFields = new BasicNameValuePair("OutputFields","Content" );

     //create a list to store HttpPost data: 
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(merchantId);
        nameValuePairList.add(inputFormat);
        nameValuePairList.add(inputData);
        nameValuePairList.add(outputFields);

        try {
       //UrlEncodedFormEntity is an entity composed of a list of url-encoded pairs. 
       //This is typically useful while sending an HTTP POST request. 
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);

       //setEntity() Sets the entity for this message. 
            httpPost.setEntity(urlEncodedFormEntity);

            try {
           //client is responsible for executing the request. 
           //getEntity() returns the entity included with this message. 
                InputStream is = httpClient.execute(httpPost).getEntity().getContent();
                
                
                InputStreamReader isr = new InputStreamReader(is);
    			BufferedReader bufferedReader = new BufferedReader(isr);
    			StringBuilder stringBuilder = new StringBuilder();
    			String bufferedStrChunk = null;
    		
    			// readLine strips line breaks, so a multi-line reply is joined into a single line
    			// before it is parsed.
    			while((bufferedStrChunk = bufferedReader.readLine()) != null)
    				{
    					stringBuilder.append(bufferedStrChunk);
    				}
    				content = stringBuilder.toString();
    			    bufferedReader.close();
            } catch (ClientProtocolException cpe) {
                System.out.println("First Exception caz of HttpResponese :" + cpe);
                cpe.printStackTrace();
            } catch (IOException ioe) {
                System.out.println("Second Exception caz of HttpResponse :" + ioe);
                ioe.printStackTrace();
            }

        } catch (UnsupportedEncodingException uee) {
            System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
            uee.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
		return content;
    }
	
	/**
	 * Parses the ExtendedSearch XML into the static arrays, one slot per Product element. Each
	 * product is also stored in ProductDetails.dh under Data and in ProductDetails.dhm under
	 * "SKU". The arrays start empty, and a product that lacks a required field is null in all of
	 * them.
	 */
	public static void parse(String NewsLink,String Data) 
	{
		// Resetting to empty arrays first means a failure before the arrays are sized leaves zero
		// products, not the previous call's results.
		prdtId = prdtName = prdtImage = availability = mrp = webprice = description = SKU = new String[0];
		try 
		{
			//Get data in stream form
			InputStream in = null;
			try {
				in = IOUtils.toInputStream(NewsLink, "UTF-8");
			} catch (IOException e1) {
				e1.printStackTrace();
			}         
			
			//Create document parser
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// With this feature set, the parser throws on any reply that contains a DOCTYPE
				// declaration. If setting the feature fails, the error is only printed and parsing
				// continues without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			
			//Parse document
			Document doc = null;
			try {
				doc = db.parse(in);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If parsing failed, doc is null and this line throws into the outer catch, which
			// keeps the empty arrays set above.
			doc.getDocumentElement().normalize();

			//Fetch node list for parsing
			NodeList itemLst = doc.getElementsByTagName("Product");

			// Arrays are sized to the number of Product nodes, so a product that is skipped or
			// fails leaves null in its slot.
			prdtId = new String[itemLst.getLength()];
			prdtName = new String[itemLst.getLength()];
			prdtImage = new String[itemLst.getLength()];
			availability = new String[itemLst.getLength()];
			mrp = new String[itemLst.getLength()];
			webprice = new String[itemLst.getLength()];
			description = new String[itemLst.getLength()];
			SKU = new String[itemLst.getLength()];

			// Each product has its own try, so one malformed product does not stop the rest from
			// being read.
			for (int i = 0; i < itemLst.getLength(); i++)
			{
				try 
				{
					Node item = itemLst.item(i);           

					if (item.getNodeType() == Node.ELEMENT_NODE) 
					{            

						//Get node element list of all child nodes of parent node element
						Element ielem = (Element) item;          
						NodeList id = ielem.getElementsByTagName("ProductId");  //ProductId                      
						NodeList name = ielem.getElementsByTagName("ProductTitle");        //Product title
						NodeList image = ielem.getElementsByTagName("ContentURL");      //ImageUrl                      
						NodeList Availability = ielem.getElementsByTagName("IsInStock");    //Is Instock?
						NodeList MRP = ielem.getElementsByTagName("MRP");            //MRP
						NodeList WebPrice = ielem.getElementsByTagName("WebPrice");        //Web Price 
						NodeList ShortDescription = ielem.getElementsByTagName("ShortDescription");        //Product Description
						NodeList sku = ielem.getElementsByTagName("SKU");        //Product SKU

						//Get value at zeroeth index in node list and then get its child nodes value
						prdtId[i] = (id.item(0).getChildNodes().item(0).getNodeValue());
						prdtName[i] = (name.item(0).getChildNodes().item(0).getNodeValue());                    
						try
						{
							String temp = image.item(0).getChildNodes().item(0).getNodeValue();
							// Any value that contains "http:" is kept as it is. Anything else,
							// such as a value starting "//", gets "http:" put in front of it.
							if(temp.contains("http:"))
							{
								prdtImage[i] = temp;
							}
							else
							{
								prdtImage[i] = "http:"+temp;
							}
						}
						catch(Exception e)
						{
							prdtImage[i] = "";
						}

						availability[i] = Availability.item(0).getChildNodes().item(0).getNodeValue();
						mrp[i] = MRP.item(0).getChildNodes().item(0).getNodeValue();
						webprice[i] = WebPrice.item(0).getChildNodes().item(0).getNodeValue();
						SKU[i] = sku.item(0).getChildNodes().item(0).getNodeValue();
						
						try
						{
							description[i] = ShortDescription.item(0).getChildNodes().item(0).getNodeValue();
						}
						catch(Exception e)
						{
							description[i] = "Sorry! No Description Found.";
						}


						// The dhm row carries SKU in the slot where the dh row carries
						// availability.
						ProductDetails.dh.addfavClothing(1,prdtId[i],prdtName[i],prdtImage[i],availability[i],mrp[i],webprice[i],description[i],Data);
						ProductDetails.dhm.addfavClothing(1, prdtId[i], prdtName[i], prdtImage[i],SKU[i], mrp[i], webprice[i], description[i], "SKU");

					}
				}
				catch (Exception e) 
				{
					
					e.printStackTrace();
					// Fields already filled for this product before the failure are blanked as
					// well, so no partial row survives.
					prdtId[i] = prdtName[i] = prdtImage[i] = availability[i] = mrp[i] = webprice[i] = description[i] = SKU[i] = null;
				}
			}
		} 
		
		
		
		catch (Exception e) 
		{
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the similar list with a plain GET and appends "," plus the ProductId of each Product
	 * node to prdt_ids. A non-200 status or an early failure returns prdt_ids unchanged. A failure
	 * inside the loop keeps the ids appended before it. Repeated ids are appended again.
	 */
	public static String parse_first(String NewsLink,String Data,String prdt_ids) 
	{
		try 
		{
			URL url = new URL(NewsLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// With any status other than 200, parsing is skipped and only the disconnect below
			// runs.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
			
				//Create document parser
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
			
				//Parse document
				Document doc = db.parse(conn.getInputStream());
				doc.getDocumentElement().normalize();

				//Fetch node list for parsing
				NodeList itemLst = doc.getElementsByTagName("Product");

				try 
				{
					for (int i = 0; i < itemLst.getLength(); i++)
					{
						Node item = itemLst.item(i);         

						if (item.getNodeType() == Node.ELEMENT_NODE) 
						{            

							//Get node element list of all child nodes of parent node element
							Element ielem = (Element) item;          
							NodeList id = ielem.getElementsByTagName("ProductId");  //ProductId                      
							
							prdt_ids = prdt_ids + ","+id.item(0).getChildNodes().item(0).getNodeValue();
						}
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			conn.disconnect();
		} 
		
		
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return prdt_ids;
	}

	/**
	 * Arrays.asList is fixed-size, so the values are copied into an ArrayList before removeAll.
	 * Order is kept: ["a", null, "c"] becomes ["a", "c"], and an empty array gives an empty array.
	 */
	public static String[] clean(final String[] v) {
	    List<String> list = new ArrayList<String>(Arrays.asList(v));
	    list.removeAll(Collections.singleton(null));
	    return list.toArray(new String[list.size()]);
	}
}
