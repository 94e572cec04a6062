/*
 * Opens the feedback page: execute builds a web-view intent whose URL carries the shared request
 * parameters, unsigned, as its query string, and starts it from the stored context.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.cyneza.credit.model.RequestParams;

public final class FeedbackTask extends AdTask
{
  private static final String logTag = "------------->";
  private Context context;
  
  public FeedbackTask(Context context, Bundle params)
  {
    super(params);
    this.context = context;
  }
  
  @Override
  public final void execute()
  {
    Intent intent = WebViewIntents.createWebViewIntent(this.context);
    intent.setData(Uri.parse("http://test.service.example:80/appscore4/feedback.jsp" + "?" + new RequestParams(this.context).toQueryString(null)));
    this.context.startActivity(intent);
  }
}
