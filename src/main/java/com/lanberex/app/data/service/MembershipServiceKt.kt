package com.lanberex.app.data.service
