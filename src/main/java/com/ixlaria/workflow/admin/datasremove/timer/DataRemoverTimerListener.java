/*
 * At web application startup, starts a daemon timer that runs DataRemoverTimer immediately and
 * then repeatedly, and cancels it on shutdown.
 */
package com.ixlaria.workflow.admin.datasremove.timer;

import java.util.Timer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class DataRemoverTimerListener implements ServletContextListener{
     private Timer timer = null;
     public void contextInitialized(ServletContextEvent event) {
         timer = new Timer(true);//守护线程run
         DataRemoverTimer dataremovetimer = new DataRemoverTimer();
         //每十分钟调用一次
         timer.schedule(dataremovetimer,0,10*60*1000); 
     }
     public void contextDestroyed(ServletContextEvent event) {
             // Cancelling stops further runs; this relies on contextInitialized having created the
             // timer.
             timer.cancel();
     }
}
